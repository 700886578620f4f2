// Stand-in for Firebase Auth's FirebaseAuth (not the real SDK): every e-mail sign-in is accepted at
// once, answered through a completed play-services-tasks Task (listeners run on the main looper).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return Tasks.forResult(new AuthResult() {});
    }
}
