/*
 * Receives the price-list answer string, whether the server's body or a RetCode -1 failure.
 */
package fentario.sdk.charge;

public interface IGetPriceListListener
{
    void OnGetPriceList(String result);
}
