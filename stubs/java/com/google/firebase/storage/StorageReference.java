// Stand-in for Firebase Storage's StorageReference, which the app only holds as a field type.
package com.google.firebase.storage;

public class StorageReference {
}
