/*
 * Five item-action callbacks: trend detail, reward detail with position and message, topics,
 * praise, and an int agree flag.
 */
package com.alleto.haoyue.listener;

public interface ItemActionListener4 {
	//查看动态详情
	public void lookTrendDetail(String trendId, String userId);
	//发起人详情
	public void lookRewardDetail(String rewardId, int position, String afterChooseMsg);
	//查看话题
	public void lookTopic(String topicId);
	//设置是否点赞
	public void setTrendPraise(String trendId);
	//点击了 不同意和同意答题
	public void attendRewardDdtail(String rewardTrendId, int agree);
}
