// Stand-in for Firebase Auth's AuthResult (not the real SDK): the (empty) result of a sign-in.
package com.google.firebase.auth;

public interface AuthResult {
}
