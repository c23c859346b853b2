package unnamed;

import rx.Subscriber;
import rx.Subscription;

/** The app's rx Observable: compose with a transformer (a) and subscribe a subscriber to one (a). */
public class Observable<T> extends rx.Observable<T> {
    protected Observable(OnSubscribe<T> onSubscribe) {
        super(onSubscribe);
    }

    public <R> Observable<R> a(Transformer<? super T, ? extends R> transformer) {
        final rx.Observable<R> composed = compose(transformer);
        return new Observable<R>(new OnSubscribe<R>() {
            @Override
            public void call(Subscriber<? super R> subscriber) {
                composed.unsafeSubscribe(subscriber);
            }
        });
    }

    public static <T> Subscription a(Subscriber<? super T> subscriber, Observable<T> observable) {
        return observable.subscribe(subscriber);
    }
}
