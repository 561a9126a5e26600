// Stand-in for Cyvenor's offer wall SDK: one offer.
package net.cyvenor.sdk;

public class Offer {

	private final String appId;
	private final String campaignId;
	private final String packageName;
	private final String scenario;
	private final String appName;
	private final int rewardForUser;
	private final int rewardForMedia;
	private final int status;

	public Offer(String appId, String campaignId, String packageName, String scenario, String appName,
			int rewardForUser, int rewardForMedia, int status) {
		this.appId = appId;
		this.campaignId = campaignId;
		this.packageName = packageName;
		this.scenario = scenario;
		this.appName = appName;
		this.rewardForUser = rewardForUser;
		this.rewardForMedia = rewardForMedia;
		this.status = status;
	}

	public String getAppId() {
		return appId;
	}

	public String getCampaignId() {
		return campaignId;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getScenario() {
		return scenario;
	}

	public String getAppName() {
		return appName;
	}

	public int getRewardForUser() {
		return rewardForUser;
	}

	public int getRewardForMedia() {
		return rewardForMedia;
	}

	public int getStatus() {
		return status;
	}
}
