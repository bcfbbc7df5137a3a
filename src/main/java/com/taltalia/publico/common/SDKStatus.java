/*
 * Defines the numeric and String result codes that SDK calls, servers and devices report, with no
 * logic of its own. The groups are: alarm server results (0 and 1001 to 1021); storage and
 * formatting states; local results from -10000 to -10037; server codes of six or nine digits;
 * upgrade states as Strings; and low-level QVERR codes that are mostly small negatives. Values
 * repeat across groups, for example 0 for several successes and -1 for RET_FAIL,
 * UPGRADE_PROGRESS_FAIL and STORAGE_STATUS_UN_KNOW. A code therefore means something only together
 * with the API that returned it.
 */
package com.taltalia.publico.common;

/**
 * Alarm server results use 0 for success and positive values for failures. The failures run from
 * 1001 to 1021 without a gap, each value used once in declaration order, so the next unused one is
 * 1022.
 */
public class SDKStatus {
	//============================================= 错误码 ===============================================
	// 成功
	public static final int ALARM_RESULT_SUCCESS = 0;
	// 命令码为空或错误
	public static final int ALARM_RESULT_ORDER_ERROR = 1001;
	// 通知位不正确
	public static final int ALARM_RESULT_FLAG_ERROR = 1002;
	// 没有相关内容推荐
	public static final int ALARM_RESULT_CONTENT_NOT_FOUND = 1003;
	//推送ID错误
	public static final int ALARM_RESULT_ID_ERROR = 1004;
	//数据库操作失败
	public static final int ALARM_RESULT_DATABASE_ERROR = 1005;
	//系统错误
	public static final int ALARM_RESULT_SYSTEM_ERROR = 1006;
	//设备已注册或用户名已注册
	public static final int ALARM_RESULT_DEVICE_OR_USER_EXIST = 1007;
	//数据长度错误
	public static final int ALARM_RESULT_DATA_LENGTH_ERROR = 1008;
	//Content-type错误
	public static final int ALARM_RESULT_CONTENT_TYPE_ERROR = 1009;
	//XML格式错误
	public static final int ALARM_RESULT_XML_ERROR = 1010;
	//URL格式错误
	public static final int ALARM_RESULT_URL_ERROR = 1011;
	//sessionID无效
	public static final int ALARM_RESULT_SESSION_ERROR = 1012;
	//参数(alarmId/mac/filterType)缺失或无效
	public static final int ALARM_RESULT_DATA_ERROR = 1013;
	//在服务器里未找到该用户
	public static final int ALARM_RESULT_USER_NOT_IN = 1014;
	//在服务器里未找到该设备
	public static final int ALARM_RESULT_DEVICE_NOT_IN = 1015;
	//userId无效
	public static final int ALARM_RESULT_USER_ID_ERROR = 1016;
	//自定义错误
	public static final int ALARM_RESULT_CUSTOM_ERROR = 1017;
	// 该设备已绑定
	public static final int ALARM_RESULT_ALREADY_BIND = 1018;
	//连接服务器失败
	public static final int ALARM_RESULT_CONNECT_SERVE_FAIL = 1019;
	//服务器错误
	public static final int ALARM_RESULT_SERVER_ERROR = 1020;
	//用户名或密码错误
	public static final int ALARM_RESULT_ACCOUNT_ERROR = 1021;
	
	
	/**
	 * Formatting fails with a negative -103, which cannot be mistaken for RUNNING's 100 or for any
	 * storage status from -1 to 5.
	 */
	public static final int STORAGE_FORMAT_PROGRESS_RUNNING = 100;                    	//正在格式化
	public static final int STORAGE_FORMAT_PROGRESS_FAIL = -103;                             //格式化失败

	/**
	 * The hex literals 0x1 to 0x5 are just 1 to 5. No status uses 0, so a 0 matches none of these
	 * constants and falls outside even UN_KNOW's -1.
	 */
	public static final int STORAGE_STATUS_UN_KNOW = -1;                                   //未知
	public static final int STORAGE_STATUS_NOT_FORMATTED = 0x1;                       //未格式化
	public static final int STORAGE_STATUS_ERROR = 0x2;                                    //错误
	public static final int STORAGE_STATUS_SLEEP = 0x3;                                       //休眠中
	/**
	 * NORMAL is 4 and NO_DISK is 5, so any range check on statuses has to include 5.
	 */
	public static final int STORAGE_STATUS_NORMAL = 0x4;                                   //正常
	public static final int STORAGE_STATUS_NO_DISK = 0x5;                                   //未插SD卡
	
	
	/**
	 * RET_FAIL and RET_SUCCESS are the generic -1 and 0. RET_PORT_ERROR at -10000 starts the block
	 * of local failure codes that counts downward.
	 */
	public static final int RET_FAIL = -1;                 //失败
	public static final int RET_SUCCESS = 0;              //成功
	public static final int RET_PORT_ERROR = -10000;       //端口错误
	
	/**
	 * Every value from -10000 to -10037 is used exactly once across RET_PORT_ERROR, the FAIL_
	 * constants and the ACCOUNT_REGISTER_FAIL_ constants. They are declared out of order, so check
	 * the whole file before picking a new value.
	 */
	public static final int FAIL_NO_FIND_ALARM_SERVER = -10019;
	/**
	 * 用户授权错误
	 */
	public static final int FAIL_AUTHENTICATION_FAIL = -10034;
	
	/**
	 * -999 lies outside the -10000 block and sits right next to QVERR_VALIDITY at -1000, so the
	 * two are told apart only by their exact value.
	 */
	public static final int ERROR_AUTH_GET_FAIL = -999;//获取接入码失败的错误码
	
	/**
	 * 从服务器获取到的设备认证信息与实际的不匹配
	 */
	public static final int FAIL_DEVICE_AUTH_CODE_ERROR = -10010;

	/**
	 * 数据库版本错误
	 */
	public static final int FAIL_DATABASE_VERSION_ERROR = -10021;

	/**
	 * 子设备不在线
	 */
	public static final int FAIL_SUB_DEVICE_OFFLINE = -10024;

	/**
	 * 设备状态错误
	 */
	public static final int FAIL_STATUS_ERROR = -10016;

	/**
	 * 视频格式错误
	 */
	public static final int FAIL_FORMAT_ERROR = -10017;

	/**
	 * 参数错误
	 */
	public static final int FAIL_ILLEGAL_INPUT = -10004;

	/**
	 * 无效请求
	 */
	public static final int FAIL_INVALID_REQUEST = -10020;
	
	
	/**
	 * FAIL_DEVICE_AUTH_FAIL, declared just below, is the only positive FAIL_ code: 401, the digits
	 * of the HTTP Unauthorized status, which SDKConst.DEVICE_AUTH_FAIL_INFO also holds as a
	 * String. A lost sign turns it into QVERR_IP_BLOCKING (-401).
	 */
	public static final int FAIL_NO_DEVICE = -10006;                       				//设备不存在

	/**
	 * 设备需要认证而认证失败
	 */
	public static final int FAIL_DEVICE_AUTH_FAIL = 401;
	/**
	 * 当前没有登录
	 */
	public static final int FAIL_NO_LOGIN = -10005;
	/**
	 * -10018 sits between FAIL_FORMAT_ERROR (-10017) and FAIL_NO_FIND_ALARM_SERVER (-10019),
	 * although those are declared far from it.
	 */
	public static final int FAIL_AUTH_VERSION_NOT_COMPATIBLE = -10018;                 //认证方式不兼容
	
	/**
	 * 设备不支持所选模式
	 */
	public static final int FAIL_MODE_NOT_SUPPORT = -10013;
	public static final int FAIL_NOT_ADD_DEVICE = -10014;                  	//设备没有添加
	
	
	/**
	 * 连接服务器超时
	 */
	public static final int FAIL_CONNECT_SERVER_TIMEOUT = -10015;
	
	/**
	 * -10033 fills the slot between FAIL_CALL_WX_PAY_FAIL (-10032) and FAIL_AUTHENTICATION_FAIL
	 * (-10034).
	 */
	public static final int FAIL_NO_RECORD = -10033;
	
	public static final int FAIL_SERVICE_FAIL = -10035;
	
	/**
	 * There are three separate timeout codes: connecting to a device (-10011), waiting for a
	 * response (-10012) and connecting to a server (-10015).
	 */
	public static final int FAIL_RESPOND_TIMEOUT = -10012;
	
	public static final int FAIL_DEVICE_INCORRECT_PASSWORD = -10028;                   //密码错误
	/**
	 * -10028 and -10029 are local codes. QVERR_PASSWORD (-29) and QVERR_BUSY (-27) carry the same
	 * kinds of failure as low-level codes, so which one is seen depends on the layer reporting it.
	 */
	public static final int FAIL_DEVICE_BUSY = -10029;                                           //资源占用中
	
	public static final int FAIL_DEVICE_RECORDING = -10036;                               //设备正在录像中
	
	
	public static final int FAIL_DEVICE_NO_STORAGE = -10030;                                 //设备未插卡
	public static final int FAIL_ACCOUNT_NOT_EXIST = -10009;                            //用户名不存在
	
	/**
	 * -10037 is the lowest value in the local block, so the next unused value there is -10038.
	 */
	public static final int FAIL_DEVICE_ZONE_ALARM_SETTING = -10037;
	
	//连接设备失败
	public static final int FAIL_CONNECT_DEVICE_FAIL = -10007;
	
	/** 登录或设备失败 异步回调*/
	public static final int FAIL_ENCODE_NOT_SUPPORT = -10023;///压缩算法不支持
	public static final int FAIL_CONNECT_DEVICE_TIMEOUT = -10011;                  //连接设备超时
	
	public static final int FAIL_DEVICE_OFFLINE = -10008;//设备离线
	
	public static final int FAIL_REGION_NOT_FOUND = -10022;                                   //国家不存在
	
	public static final int FAIL_INSUFFICIENT_STORAGE_SPACE = -10027;                 //存储空间不足
	public static final int FAIL_FUNCTION_LOCK_OUT = -10026;                               //功能被锁
	public static final int FAIL_FUNCTION_NOT_SUPPORT = -10025;                           //功能不支持
	public static final int FAIL_PAY_CANCELLED = -10031;                                         //取消支付
	public static final int FAIL_CALL_WX_PAY_FAIL = -10032;                                      //调用微信支付失败

	//注册错误码（ACCOUNT_REGISTER_FAIL_XXX表示注册失败结果状态码）
	public static final int ACCOUNT_REGISTER_FAIL_EMAIL_EMPTY = -10001;                       //邮箱为空
	/**
	 * Registration failures take -10001 to -10003, directly under RET_PORT_ERROR at -10000.
	 */
	public static final int ACCOUNT_REGISTER_FAIL_MOBILE_EMPTY = -10002;                      //手机为空
	public static final int ACCOUNT_REGISTER_FAIL_ACTIVE_WAY_ERROR = -10003;            //注册方式错误
	
	/**
	 * Registration server codes run from 100101100 to 100101108, each used once.
	 */
	public static final int EmErrRegisterUserNameConflict = 100101100;
	public static final int EmErrRegisterEmailConflict = 100101101;
	public static final int EmErrRegisterMobileConflict = 100101102;
	public static final int EmErrRegisterNoMoreFreeUserId = 100101103;            //用户标号已用完，没有更多可用的用户标号
	public static final int EmErrRegisterUpdateFreeUserId = 100101104;          //设置空闲状态用户标号失败
	public static final int EmErrRegisterActiveRepeat = 100101105;                  //账号重复注册，请检查是否已经注册
	public static final int EmErrRegisterUpdateActiveStatus = 100101106;          //更新用户激活状态失败
	public static final int EmErrRegisterActiveCode = 100101107;                      //检查激活码失败
	public static final int EmErrRegisterActiveCodeInvalid = 100101108;            //激活码已无效
	
	/**
	 * The access-code and sharing codes are not consecutive. They use 100101112, 100101113,
	 * 100101116, 100101119 and 100101120 to 100101130, with EmErrTokenExpire far off at 100101143.
	 */
	public static final int EmErrAuthCode = 100101112;                     //接入码错误
	public static final int EmErrAuthCodeNotConsistencyWithMobile = 100101113;      //接入码与移动设备不一致
	public static final int EmErrAuthCodeLostOrInvalid = 100101116;                //接入码丢失或无效
	public static final int EmErrMismatchOem  = 100101119;                       //不匹配的OEMId
	public static final int EmErrRequestToAuthServer  = 100150000;      //向鉴权服务获取接入码失败
	/**
	 * 100150001 falls between EmErrRequestToAuthServer (100150000) and
	 * EmErrRequestToAuthServerTimeOut (100150002), declared in the login group.
	 */
	public static final int EmErrRequestToAuthServerCacheFailed = 100150001;
	public static final int EmErrSendSMSFrequently = 100101120;        // 发送短信过于频繁
	public static final int EmErrUnknownEncWay = 100101121;        // 未知的加密方式
	public static final int EmErrUnSupportedOemId = 100101122;        // 不支持的OEMID
	public static final int EmErrGenerateShareCodeFailed = 100101123;        // 生成共享码失败
	public static final int EmErrGenerateShareUrlFailed = 100101124;        // 生成二维码失败
	public static final int EmErrShareDeviceBindFailed = 100101125;        //  共享码绑定设备失败
	public static final int EmErrNoPowerUpdateShareDeviceMemoAndPowers = 100101126;        //  没有权限更新设备备注和权限
	public static final int EmErrBeyondShareGroupGeneralLimit = 100101127;        //   共享服务超出账号共享组总数限制
	public static final int EmErrDeviceHasBeenBinded = 100101128;        //   设备已经绑定到服务器
	public static final int EmErrNoPowerGetShareGroup = 100101129;        //  没有权限获取共享组信息
	public static final int EmErrRegisterJoinAccountConflict = 100101130;        //  账号已注册，请重新输入
	public static final int EmErrTokenExpire = 100101143;        //  token 过期
	

	//登录错误码（EmErrFailedXXX表示登录失败结果状态码）
	public static final int EmErrLoginFailedRedirect = 100101000;
	/**
	 * Login failures 100101000 to 100101002 share the 100101 prefix with the registration codes.
	 * The account-not-exist and password codes further down use the 100100 prefix instead.
	 */
	public static final int EmErrLoginFailedAccountNotActive = 100101001;
	public static final int EmErrLoginFailedAccountLock = 100101002;
	public static final int EmErrFailedAccountNotExist = 100100002;            //账号不存在
	public static final int EmErrFailedPasswordErr = 100100003;                    //密码错误
	/**
	 * EmErrFailedPasswordErr and EmErrServerPasswordError share 100100003. A switch can list only
	 * one of them, and an incoming code cannot show which of the two was meant.
	 */
	public static final int EmErrServerPasswordError = 100100003;                    //服务器返回的密码错误
	public static final int EmErrInvalidAccountParam = 100100004;               //无效的账号参数
	/**
	 * 100151003 belongs numerically to the 100151 account-server run declared further down, so it
	 * does not show up when reading that block alone.
	 */
	public static final int EmErrServerUAccountIdIllegal = 100151003;      //非法的账号ID
	public static final int EmErrRequestToAuthServerTimeOut = 100150002;      //向鉴权服务器请求超时
	public static final int EmErrTransparentResponseExtCodeMsg = 100108000;      //第三方返回透传信息


	//密码及邮箱等错误码（EmErrInvalidXXXX表示密码、邮箱等字段校验失败状态码）
	public static final int EmErrInvalidEmail = 100000001;                //无效的邮箱
	/**
	 * Field validation codes use 100000000 to 100000005, each once. The user name is 100000000,
	 * and email, mobile and password follow in order.
	 */
	public static final int EmErrInvalidMobile = 100000002;               //无效的手机号码
	public static final int EmErrInvalidPassword = 100000003;           //无效的密码
	/**
	 * Address (100000005) is declared before alias (100000004), so declaration order does not
	 * follow the numbers.
	 */
	public static final int EmErrInvalidAddress = 100000005;           //无效的地址
	public static final int EmErrInvalidAlias = 100000004;               //无效的别名
	public static final int EmErrInvalidUserName = 100000000;        //无效的用户名



	/**
	 * System errors use the six-digit values 100000 to 100004, which cannot collide with the
	 * nine-digit server codes.
	 */
	public static final int EmErrSystemUnknown = 100000;                   //操作未知错误
	public static final int EmErrSystemAbnormalNullPoint = 100001;      //系统异常
	public static final int EmErrCommandNotSupport = 100002;                   //命令不支持
	public static final int EmErrMemoryMallocFailed = 100003;                   //内存申请失败
	public static final int EmErrRequestParseFail = 100004;                           //请求解析失败

	//账号错误码
	public static final int EmErrSesionNoLogin = 100100000;                   //未登录
	/**
	 * The session codes 100100000 and 100100001 sit directly before the login failures 100100002
	 * to 100100004 in the same numeric run.
	 */
	public static final int EmErrSesionIdNotConsistency = 100100001;            //会话SESSION 和账号ID不匹配

	/**
	 * The account-server codes share the 100151 prefix and are declared out of order: 000, 001,
	 * 002, 007, 004, 005, 013, with 003 in the login group.
	 */
	public static final int EmErrServerUCommandNotSupport = 100151000;               //服务不支持
	public static final int EmErrServerUNoBindInfo = 100151001;                           //账号无任何绑定信息
	public static final int EmErrServerUSessionIllegal = 100151002;                   //会话SESSION非法
	public static final int EmErrServerUExpiredOrIllegalInvitation = 100151007;				//过期的或者非法存在的共享码
	public static final int EmErrServerUSessionNotExist = 100151004;				//会话SESSION不存在
	public static final int EmErrServerUNotConsistentSessionAccount = 100151005;				//会话SESSION与账户不匹配
	public static final int EmErrServerUDeviceAlreadyShareToFriend = 100151013;				//设备已经已经分享给别人，不能被其他人远程绑
	

	//设备错误码
	public static final int EmErrServerDCommandNotSupport = 100152000;                            //透传命令号不支持
	/**
	 * Device-server codes use 100152000 and 100152002 to 100152005, with 100152007 for the share
	 * limit.
	 */
	public static final int EmErrServerDDeviceBinded = 100152002;                                    //设备已绑定其它账号
	public static final int EmErrServerDDeviceAuthCode = 100152003;                                    //设备接入码错误
	public static final int EmErrServerDNoDevice = 100152004;                                                    //账号无任何设备
	public static final int EmErrServerDDeviceNeverOnline = 100152005;                                //设备从未上线
	public static final int EmErrServerDExceedDevviceShareLimits = 100152007;                                //超出设备分享上限
	

	//云存储服务
	public static final int EmErrDbUnknown = 200000;
	/**
	 * Cloud storage database codes run from 200000 to 200004, above the six-digit system codes
	 * that start at 100000.
	 */
	public static final int EmErrDbDataFieldTypeNotConsistency = 200001;
	public static final int EmErrDbUpdateDataFailed = 200002;
	public static final int EmErrDbInsertDataFailed = 200003;
	public static final int EmErrDbRemoveDataFailed = 200004;
	
	
	//升级状态
	public static final String UPGRADE_STATUS_QUERYING = "1";//查询中
	/**
	 * Upgrade states are Strings "1" to "8", so compare them with equals. An int 1 or a == check
	 * against another String instance will not match.
	 */
	public static final String UPGRADE_STATUS_DOWNLOADING = "2";//下载中
	public static final String UPGRADE_STATUS_NETWORK_ABNORMAL = "3";
	public static final String UPGRADE_STATUS_NEW_VERSION = "4";// 有新版本
	public static final String UPGRADE_STATUS_ALREADY_IS_NEW_VERSION = "5";// 已经是最新版本
	public static final String UPGRADE_STATUS_OTHER_ERRORS = "6";// 其他错误
	public static final String UPGRADE_STATUS_DOWNLOADED = "7";// 下载完成
	public static final String UPGRADE_STATUS_DOWNLOAD_FAILED = "8";// 下载失败

	/**
	 * This int -1 is kept apart from the String states above. It equals RET_FAIL, so only the
	 * calling context tells the two meanings apart.
	 */
	public static final int UPGRADE_PROGRESS_FAIL = -1;//下载失败



	/****************************************************************
	 *  底层报错（业务上和接口上使用统一错误码）
	 */
	//通用返回值
	public static final int	QVERR_VALIDITY				= -1000;       // 设备SN不可用
	
	/**
	 * QVERR_VALIDITY at -1000 stands apart from the small QVERR codes. Among those, every value
	 * from -2 to -38 and from -40 to -47 is used once, while -1 stays with RET_FAIL.
	 */
	public static final int	QVERR_PENDING				= -3;           // 操作未完成
	public static final int	QVERR_TIMEOUT				= -2;           // 操作超时
	public static final int	QVERR_HANDLE				= -5;           // 句柄错误 Invalid handle
	public static final int	QVERR_MEMORY				= -6;           // 内存错误 申请不成功
	public static final int	QVERR_STATE					= -7;           // 状态错误 不匹配
	
	
	/**
	 * These small codes are declared out of numeric order, so search the whole QVERR block for a
	 * value before reusing it.
	 */
	public static final int	QVERR_FULL					= -8;          // 已满 			
	public static final int	QVERR_EMPTY					= -9;          // 为空 			
	public static final int	QVERR_SUPPORT				= -10;          // 不支持
	public static final int	QVERR_FORMAT				= -15;          // 格式错误
	public static final int	QVERR_FOUND					= -11;          // 未找到
	public static final int	QVERR_RESOURCE				= -12;          // 资源问题，如打开频道
	public static final int	QVERR_SEND					= -13;          // 发送数据错误
	public static final int	QVERR_RECV					= -14;          // 接收数据错误
	public static final int	QVERR_PARAMETER				= -4;          // 参数问题
	public static final int	QVERR_CANCELLED				= -19;          // 操作被取消
	public static final int	QVERR_END					= -18;          // 到了末尾 如查询非法
	public static final int	QVERR_FILE_OPEN				= -20;          // 文件打不开
	public static final int	QVERR_FILE_READ				= -24;          // 文件读取错误
	public static final int	QVERR_FILE_WRITE			= -21;          // 文件写入错误
	public static final int	QVERR_FOLDER_CREATE			= -23;          // 创建文件夹失败
	public static final int	QVERR_ADDRESS				= -25;          // 地址问题
	public static final int	QVERR_REMOVED				= -26;          // 用户被移除
	public static final int	QVERR_BUSY					= -27;          // 正忙
	public static final int	QVERR_NETWORK				= -28;         // 网络异常
	public static final int	QVERR_PASSWORD				= -29;          // 密码错误
	/**
	 * -22 is declared here, after -29, while -21 and -23 are declared among the file codes above.
	 */
	public static final int	QVERR_DISK_FULL				= -22;         // 磁盘满		
	public static final int	QVERR_ACCOUNT				= -30;          // 账号错误
	public static final int	QVERR_RELOGIN				= -31;          // 重新登录
	public static final int	QVERR_LOCKED				= -32;         // 频道锁定
	public static final int	QVERR_BLACKLIST				= -33;          // 黑名单
	public static final int	QVERR_NOT_FIND_HOST			= -34;          // GUID没找到主机IP
	public static final int	QVERR_INACTIVE				= -35;          // 未激活
	public static final int	QVERR_CUSTOMER_NUM			= -36;          // 客户号不对
	public static final int	QVERR_CAMERA_CLOSED			= -37;          // 监控被服务端关闭
	/**
	 * QVERR_AUTHEN (-16) and QVERR_EXISTED (-17) are declared near the end, though they fall
	 * inside the -2 to -38 run.
	 */
	public static final int	QVERR_AUTHEN				= -16;          // 未认证 Authentication
	public static final int	QVERR_EXISTED				= -17;          // 已存在
	public static final int	QVERR_FS					= -38;       	// 文件系统异常
	public static final int	QVERR_NO_SUPPORT_STREAM		= -40;       	// 不支持的码流
	public static final int	QVERR_CHANNEL				= -41; 			// 通道问题
	public static final int QVERR_STREAM                = -42;        // 码流问题
	public static final int QVERR_VIDEO_ENCODE          = -43;        // 不支持的视频编码格式
	public static final int QVERR_ZERO_CHANNEL          = -44;        // Android点对点创建零通道结果
	public static final int QVERR_SHARE_NO_PERMISSION	= -45; 		//没有权限
	public static final int QVERR_SHARE_NO_PERIOD		= -46; 		//不在权限时间内
	public static final int QVERR_BUFFER_TIMEOUT		= -47; 		//发送缓存超时
	
	//gdd
	public static final int QVERR_OVER_USERNUMMAX		= -400;		//超限
	/**
	 * The limit and conflict codes run from -400 to -403. QVERR_IP_BLOCKING is -401, the negation
	 * of FAIL_DEVICE_AUTH_FAIL.
	 */
	public static final int QVERR_IP_BLOCKING			= -401;		//IP受限
	public static final int QVERR_SUBSETOVERLAP			= -402;		//子码流和主码流重叠
	public static final int QVERR_PORTCONFLICT			= -403;		//端口冲突
	
	/**
	 * -900 and -700 lie well below the other QVERR values, so neither can collide with the small
	 * codes or the -400 run.
	 */
	public static final int QVERR_OPENCHANNEL           = -900;
	public static final int QVERR_OPENSTREAM            = -700;
	
	//设备错误
	public static final int QVERR_ROFS					= -345;		//只读文件系统
	
	//数字通道
	public static final int QVERR_DIGITAL_CHANNEL_CONNECTING = -121; //数字通道正在连接
	/**
	 * Digital-channel codes use every value from -120 to -125 exactly once, declared in a
	 * different order from their numbers.
	 */
	public static final int QVERR_DIGITAL_CHANNEL_AUTHEN = -120; // 数字通道认证错误
	public static final int QVERR_DIGITAL_CHANNEL_UPGRADING = -123; // 数字通道设备正在升级
	public static final int QVERR_DIGITAL_CHANNEL_RESOURCE_LACK = -124; // 数字通道资源不够
	public static final int QVERR_DIGITAL_CHANNEL_PROTOCOL_SUPPORT = -125; // 数字通道不支持该协议
	public static final int QVERR_DIGITAL_CHANNEL_NO_CONNECT = -122; // 数字通道无连接
}
