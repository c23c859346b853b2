package unnamed;

import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func0;

/**
 * rx.Observable under the name the screens use: its operators keep this type, and the static
 * subscribe/a subscribe a subscriber to an observable.
 */
public class Observable<T> extends rx.Observable<T> {
    public interface ObservableOnSubscribe<T> extends OnSubscribe<T> {
    }

    protected Observable(OnSubscribe<T> f) {
        super(f);
    }

    private static <T> Observable<T> wrap(final rx.Observable<T> source) {
        if (source instanceof Observable) {
            return (Observable<T>) source;
        }
        return new Observable<T>(new OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                source.unsafeSubscribe(subscriber);
            }
        });
    }

    public static <T> Observable<T> create(ObservableOnSubscribe<T> f) {
        return new Observable<T>(f);
    }

    public static <T> Observable<T> just(T value) {
        return wrap(rx.Observable.just(value));
    }

    public static <T> Observable<T> error(Throwable exception) {
        return wrap(rx.Observable.<T>error(exception));
    }

    public static <T> Observable<T> defer(Func0<rx.Observable<T>> observableFactory) {
        return wrap(rx.Observable.defer(observableFactory));
    }

    public static <T> Subscription subscribe(Subscriber<? super T> subscriber, rx.Observable<T> observable) {
        return observable.subscribe(subscriber);
    }

    public static <T> Subscription a(Subscriber<? super T> subscriber, rx.Observable<T> observable) {
        return observable.subscribe(subscriber);
    }

    @Override
    public <R> Observable<R> compose(Transformer<? super T, ? extends R> transformer) {
        return wrap(super.<R>compose(transformer));
    }

    public <R> Observable<R> a(Transformer<? super T, ? extends R> transformer) {
        return compose(transformer);
    }

    public Observable<T> a(Scheduler scheduler) {
        return wrap(observeOn(scheduler));
    }

    public Observable<T> b(Scheduler scheduler) {
        return wrap(subscribeOn(scheduler));
    }
}
