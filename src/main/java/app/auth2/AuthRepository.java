package app.auth2;

import rx.RxSingle;

public interface AuthRepository {
    boolean isAuthorized();

    /**
     * Login answers once with a boolean, and isAuthorized answers at once without waiting.
     */
    RxSingle<Boolean> login(String username, String password);
}
