package unnamed;

import com.videogo.restful.exception.VideoGoNetSDKException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import rx.Observable;
import rx.Subscriber;

/**
 * A cloud call of the Retrofit APIs: run at once with execute, or as an Observable that emits the
 * answer's body and fails with a VideoGoNetSDKException carrying the HTTP or network code, or the body's resultCode.
 */
public class BizCall<T> extends Observable<T> {
    private final Call<T> call;

    public BizCall(final Call<T> call) {
        super(new OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    Response<T> response = call.clone().execute();
                    if (!response.isSuccessful()) {
                        throw new VideoGoNetSDKException(response.message(), response.code());
                    }
                    // A body with a resultCode other than 0 is the cloud refusing the request.
                    Object code = response.body() instanceof java.util.Map ? ((java.util.Map<?, ?>) response.body()).get("resultCode") : null;
                    if (code instanceof Number && ((Number) code).intValue() != 0) {
                        throw new VideoGoNetSDKException(response.message(), ((Number) code).intValue());
                    }
                    subscriber.onNext(response.body());
                    subscriber.onCompleted();
                } catch (IOException e) {
                    subscriber.onError(new VideoGoNetSDKException(String.valueOf(e.getMessage()), 99991));
                } catch (VideoGoNetSDKException e) {
                    subscriber.onError(e);
                }
            }
        });
        this.call = call;
    }

    public Response<T> execute() throws VideoGoNetSDKException {
        try {
            return call.clone().execute();
        } catch (IOException e) {
            throw new VideoGoNetSDKException(String.valueOf(e.getMessage()), 99991);
        }
    }
}
