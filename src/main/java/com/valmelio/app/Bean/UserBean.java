package com.valmelio.app.Bean;

/**
 * The logged-in user, as the login reply's data carries it.
 */
public class UserBean {
    private String token;

    public String getToken() {
        return token;
    }
}
