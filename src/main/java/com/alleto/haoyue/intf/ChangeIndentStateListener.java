package com.alleto.haoyue.intf;

/**
 * Callbacks for order state changes; each method's comment names the state it starts from and the
 * action taken.
 */
public interface ChangeIndentStateListener {
	//待承接 ---> 拒绝
	void changeIndentStateRefuse(String indentId);
	//待支付---->提交凭证
	void changeIndentStateUploadProof(String indentId);
	//待开启服务 ---> 申请退款
	void changeIndentStateRefund(String indentId);
	//待付款 ---->取消订单
	void changeIndentStateCancel(String indentId);
	//待付款 --->同意
	void changeIndentStateAgree(String indentId);
	//待开启服务  --->同意退款
	void changeIndentStateAgreeRefund(String indentId);
	//待开启服务 --->拒绝退款
	void changeIndentStateRefusedRefund(String indentId);
	//待服务  ---> 删除订单
	void changeIndentStateDelete(String indentId);
	//已服务  ---> 提交评论
	void evaluate(String indentId, String content, String score);
	
	//待付款 --->马上付款
	void changeIndentStateSuccess(String indentId, String payGid, String userbackMoneyGid);
	 //待开启服务 ---> 取消订单
    void changeIndentStateFailed(String indentId);
	
}
