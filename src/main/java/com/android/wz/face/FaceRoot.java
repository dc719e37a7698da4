/*
 * Empty final marker class at the root of the face package.
 */
package com.android.wz.face;

public final class FaceRoot {
}
