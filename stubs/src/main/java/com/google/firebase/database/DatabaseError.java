// Stand-in for Firebase's DatabaseError (never raised here).
package com.google.firebase.database;

public class DatabaseError {
}
