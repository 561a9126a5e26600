/*
 * The two outcomes a request reports: its result, or the HttpException.
 */
package fentario.sdk.charge;

interface IRequestHandler
{
    void OnSucceeded(int reqId, int reqType, Object result);

    void OnFailed(HttpException e);
}
