/*
 * Passes info and error messages with their tag straight to Android's Log.i and Log.e.
 */
package fentario.sdk.charge;

import android.util.Log;

class MoLog
{
    public static void i(final String tag, final String message)
    {
        Log.i(tag, message);
    }

    public static void e(final String tag, final String message)
    {
        Log.e(tag, message);
    }
}
