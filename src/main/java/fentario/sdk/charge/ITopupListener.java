/*
 * Receives the top-up answer string, whether the server's body or a RetCode -1 failure.
 */
package fentario.sdk.charge;

public interface ITopupListener
{
    void OnTopup(String result);
}
