package app.login;

import c.c.e.L;
import c.c.n_2;

import com.spark.reac.timatrix.login.LoginActivity;

public class LoginActivityHolder implements n_2<L> {
    public final LoginActivity activity;

    public LoginActivityHolder(LoginActivity activity) {
        this.activity = activity;
    }
}
