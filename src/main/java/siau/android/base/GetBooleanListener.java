/*
 * Callback interface whose single method receives one boolean value.
 */
package siau.android.base;

public interface GetBooleanListener {
    void getBoolean(boolean getBoolean);
}
