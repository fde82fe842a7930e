/*
 * Integer action codes that tag each network request and its result. MMRequestResult switches on
 * the code from MMResult.getActionType() to pick the handling for logins, player reports,
 * error-log uploads and online time. The fields are static final int literals, so they are
 * compile-time constants and can serve as case labels. Two codes used in the same switch must
 * differ or it will not compile. The codes run from 101 to 160 plus 207, with gaps, and a code
 * with no matching case reaches the default and is ignored there.
 */
package com.lanravex.mmsdk.logic.netRequest;

public final class MMRequestActionType {

	/**
	 * These six codes share the numbering of the documented ones, taking 130, 131 and 133 to 136
	 * around API_TYPE_NOT_PAYMENT at 132, so a new code has to avoid them.
	 */
	public final static int aaa = 130;
	public final static int bbb = 131;
	public final static int ddd = 133;
	public final static int eee = 134;
	public final static int fff = 135;
	public final static int ggg = 136;
	

	/**
	 * sdk初始化
	 */
	public final static int API_TYPE_INIT = 101;
	/**
	 * 常规注册
	 */
	public final static int API_TYPE_REGIEST = 102;
	/**
	 * 常规登录
	 */
	public final static int API_TYPE_LOGIN = 103;
	/**
	 * 快速登录
	 */
	public final static int API_TYPE_REGIEST_QUICK = 104;
	/**
	 * 手机注册
	 */
	public final static int API_TYPE_REGIEST_PHONE = 105;
	
	/**
	 * 微信登录
	 */
	public final static int API_TYPE_WX_LOGIN = 106;
	
	/**
	 * QQ android 登录
	 */
	public final static int API_TYPE_QQ_LOGIN = 153;
	
	/**
	 * 通过token 请求登录
	 */
	public final static int API_TYPE_TOKEY = 107;
	
	/**
	 * 绑定手机接口  现在绑手机和绑邮箱用一个接口
	 */
	public final static int API_TYPE_BINDING_PHONE = 108;
	
	/**
	 * 通过旧密码修改密码
	 */
	public final static int API_TYPE_CHANGE_PASSWORD = 109;
	
	
	/**
	 * 是否绑定过 手机或邮箱
	 */
	public final static int API_TYPE_CHECK_BIND = 110;
	
	
	/**
	 * 验证旧手机
	 */
	public final static int API_TYPE_CHECK_OLD_PHONE = 111;
	
	
	/**
	 * 修改绑定手机
	 */
	public final static int API_TYPE_MODIFY_PHONE = 112;
	/**
	 * 绑定或更改接口
	 */
	public final static int API_TYPE_BIND_CHANGE_PWD = 113;
	
	/**
	 * 获取短信验证码
	 */
	public final static int API_TYPE_SEND_SMS = 114;
	
	/**
	 * 当前用户信息
	 */
	public final static int API_TYPE_GET_SERVICE_INFO = 115;
	
	/**
	 * 获取支持的支付列表
	 */
	public final static int API_TYPE_GET_PAY_LIST = 116;
	
	/**
	 * 创建订单
	 */
	public final static int API_TYPE_CREATE_ORDER = 117;
	
	/**
	 * Its value 118 keeps the documented run from 101 to 124 unbroken.
	 */
	public final static int API_TYPE_GQ_SWICH = 118;
	
	/**
	 * 谷歌回执
	 */
	public final static int API_TYPE_RECEIPT_SUBMIT =119;
	
	/**
	 * 检查实名认证信息 可判断是否有实名认证
	 */
	public final static int API_TYPE_CHECK_REAL_AUTH = 120;
	
	/**
	 * 保存实名认证信息 
	 */
	public final static int API_TYPE_SAVE_REAL_AUTH = 121;
	
	/**
	 * ios回执基础信息
	 */
	public final static int API_TYPE_BASE_IOS = 122;
	
	/**
	 * 浮动菜单列表
	 */
	public final static int API_TYPE_FLOAT_MENU_LIST = 123;
	/**
	 * 浮动通知列表
	 */
	public final static int API_TYPE_FLOAT_INFORM_LIST = 124;
	
	/**
	 * 获取游戏推荐
	 */
	public final static int API_TYPE_GAME_RECOMMEND_LIST = 128;
	/**
	 *热更新
	 */
	public final static int API_TYPE_HOT_UPDATE = 129;
	/**
	 * 请求未付款接口
	 */
	public final static int API_TYPE_NOT_PAYMENT = 132;

	
	/**
	 * 在线时长
	 */
	public final static int API_ONLINE_TIME = 158;

	/**
	 *获取玩家属性
	 */
	public final static int GET_USER_PROPS = 159;
	/**
	 *上报玩家属性
	 */
	public final static int UP_USER_PROPS = 160;

	/**
	 * 上报信息
	 */
	public final static int API_TYPE_SUBMIT_PLAYER_INFO = 157;
	
	/**
	 * 请求异常管理
	 */
	public final static int API_TYPE_SYSTEM_ERROR_LOG = 207;

}
