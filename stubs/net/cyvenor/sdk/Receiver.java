// Stand-in for Cyvenor's offer wall SDK: what the SDK hands each retrieved or failed offer to.
package net.cyvenor.sdk;

public abstract class Receiver {

	public abstract boolean retrieve(int points, Offer offer);

	public abstract boolean finalizeOnError(Offer offer);
}
