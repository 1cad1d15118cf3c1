/*
 * Keeps the signed-in user's Register in one static field for the whole process. A single
 * Companion instance reads and writes that field and hands out the FirebaseAuth instance. The
 * field is null until setU runs and is not persisted.
 */
package com.seltarel.projecthelodemo.helpers;

import com.google.firebase.auth.FirebaseAuth;
import com.seltarel.projecthelodemo.model.Register;

public class App {

    public static final Companion Companion = new Companion();

    private static Register u;

    public static final class Companion {

        private Companion() {
        }

        public Register getU() {
            return u;
        }

        public void setU(Register register) {
            u = register;
        }

        public FirebaseAuth getAuth() {
            return FirebaseAuth.getInstance();
        }
    }
}
