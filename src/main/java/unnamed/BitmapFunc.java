package unnamed;

import rx.functions.Func1;

/** An rx Func1 under the name the channel list presenter uses. */
public interface BitmapFunc<T, R> extends Func1<T, R> {
}
