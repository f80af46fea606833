// Stand-in for the Firebase entry object of com.google.firebase:firebase-common-ktx, which no reachable
// registry serves; the extensions of each product hang off it.
package com.google.firebase.ktx

/** Receiver for the product extensions, such as Firebase.remoteConfig. */
object Firebase
