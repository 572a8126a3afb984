/*
 * Stand-in for the Realtime Database's DatabaseError (see FirebaseDatabase).
 */
package com.google.firebase.database;

public class DatabaseError {
}
