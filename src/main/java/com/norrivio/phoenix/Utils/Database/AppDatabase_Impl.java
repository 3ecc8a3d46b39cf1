package com.norrivio.phoenix.Utils.Database;

import android.content.Context;

import app.user.data.AccountDao;
import app.user.data.UserDaoImpl;

import v0.i_2;
import v0.o_2;
import v0.s_2;

public final class AppDatabase_Impl extends AppDatabase {

    /**
     * volatile so the double-checked lock in userDao hands other threads a fully built DAO.
     */
    public volatile AccountDao userDao;

    @Override
    public y0.b_2 d(i_2 config) {
        s_2 callback = new s_2(config, new s_2.a_2(1) {
        }, "2ba523252db0e3cfbe601e8256d9771a", "8e8eb577a27d91fc4c79a7bcc4e28530");
        Context context = config.b;
        String name = config.c;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        return new z0.b_2(context, name, callback, false);
    }

    @Override
    public o_2 c() {
        return new o_2(this, "user");
    }

    @Override
    public AccountDao userDao() {
        if (userDao != null) {
            return userDao;
        } else {
            synchronized (this) {
                // Checked again under the lock so two threads passing the first check create only
                // one DAO.
                if(userDao == null) {
                    userDao = new UserDaoImpl(this);
                }
                return userDao;
            }
        }
    }
}
