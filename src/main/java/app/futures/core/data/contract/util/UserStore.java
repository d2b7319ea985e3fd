/*
 * Declares the saved login. MockTradeFragment checks isLoggedIn before buying or loading holdings,
 * and sends getToken with its requests.
 */
package app.futures.core.data.contract.util;

/**
 * The logged-in user as kept on this device.
 */
public interface UserStore {
    boolean isLoggedIn();

    String getId();

    String getName();

    String getPassword();

    String getToken();

    String getPhone();

    boolean saveLogin(String token, String id, String name, String phone, String password);

    boolean logout();
}
