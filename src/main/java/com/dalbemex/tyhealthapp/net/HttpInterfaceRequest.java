/*
 * Picks the server roots the app calls and holds the relative paths of its requests. The five
 * synchronized host getters first honour a JVM system property naming a local server. Otherwise
 * they map a selection index to one of three host sets; that index is loaded once from
 * SharedPreUtil into a static cache, with 1 as the default. saveDomainSelectIndex writes the cache
 * and the store together under the same class lock, so later getter calls follow the new choice at
 * once. The path constants pair a number with a slash-led path, are built once at class
 * initialization, and do not depend on the selection.
 */
package com.dalbemex.tyhealthapp.net;

import com.dalbemex.tyhealthapp.util.SharedPreUtil;

/**
 * Every member is static and no code here creates an instance, so callers read the constants and
 * call the getters on the class itself. The getters that touch domainNameSelect are synchronized
 * on the class object, and that lock also guards saveDomainSelectIndex.
 * getCurrentDomainSelectIndex and getFileDomain run without that lock.
 */
public class HttpInterfaceRequest {

	/**
	 * In getApiDomain, index 1 and any unknown index return AppDomainCeremonial, 2 returns
	 * AppDomainDevelop and 3 returns AppDomainTest. The auth, push and web trios below follow the
	 * same 1/2/3 order. A new environment therefore needs a constant in each trio and a matching
	 * case in every switch; a getter without that case falls back to its index-1 host. These roots
	 * carry no trailing slash, while each request path further down begins with one.
	 */
	public static final String AppDomainCeremonial = "https://appapi.vendor.example";
	/**
	 * Returned for index 2 by getApiDomain. Swapping the case labels in the switch would send
	 * requests to the other non-default environment without any error, because nothing checks
	 * which root belongs to which index.
	 */
	public static final String AppDomainDevelop = "https://appapi-test.vendor.example";
	/**
	 * Returned only when exactly 3 is the cached index. No other code path maps to it, and nothing
	 * limits a saved index to a fixed set.
	 */
	public static final String AppDomainTest = "https://appapi-x.vendor.example";

	/**
	 * Read only by getAuthDomain, which maps 1 to AuthDomainCeremonial, 2 to AuthDomainDevelop and
	 * 3 to AuthDomainTest. When the local server property is set, none of these is returned, and
	 * the auth root becomes the same value as the API and web roots.
	 */
	public static final String AuthDomainCeremonial = "https://auth.vendor.example";
	public static final String AuthDomainDevelop = "https://auth-test.vendor.example";
	public static final String AuthDomainTest = "https://auth-x.vendor.example";

	/**
	 * Read only by getImpushDomain, in the same 1/2/3 order. These roots use the secure websocket
	 * scheme. The local override built by localHost(true) instead always uses the plain ws scheme
	 * on the port after the configured one, so code that checks the scheme sees a different value
	 * under the override.
	 */
	public static final String AppImpushCeremonial = "wss://appimpush.vendor.example";
	public static final String AppImpushDevelop = "wss://appimpush-test.vendor.example";
	public static final String AppImpushTest = "wss://appimpush-x.vendor.example";

	/**
	 * getVideoDomain returns this constant for every selection index, including its default
	 * branch, and it is the only video root in the class. It uses plain http, while every other
	 * host root here uses https or wss.
	 */
	public static final String AppVideoDevelop = "http://video-apprtc.vendor.example";

	/**
	 * Read only by getWebDomain, in the same 1/2/3 order. FamilyShowPreview, just above, is a path
	 * with no host of its own, ending in a slash so that an id can follow it directly.
	 */
	public static final String AppWebCeremonial = "https://g.vendor.example";
	public static final String AppWebDevelop = "https://g-test.vendor.example";
	public static final String AppWebTest = "https://g-x.vendor.example";

	/**
	 * Serves as both the preference key and its own value. getCurrentDomainSelectIndex reads this
	 * key and saveDomainSelectIndex writes it, so changing the string leaves any previously saved
	 * selection unreachable. Reads then get the default 1 until a new save.
	 */
	public static final String DOMAIN_NAME_SELECT = "DOMAIN_NAME_SELECT";

	// 家族秀预览路径，后接 id
	public static final String FamilyShowPreview = "/pub/familyShow/preview/";
	/**
	 * Unlike the domain roots above, this file root ends with a slash. getFileDomain's local
	 * replacement, the override plus /dl/, ends with one too. Either root can therefore be
	 * followed directly by a relative name without adding a separator.
	 */
	public static final String QiNiuUrlHeader = "https://dl.vendor.example/";
	/**
	 * Static cache of the selection index, shared by the host getters. A value of 0 means not
	 * loaded yet: each getter that finds 0 reads the stored value before its switch. Only
	 * saveDomainSelectIndex and those getters write it, all under the class lock. If the stored
	 * value is itself 0, the cache stays 0, so every getter call reads storage again and then
	 * takes its default branch.
	 */
	private static int domainNameSelect = 0;

	/**
	 * Reads the stored index directly on every call, bypassing both the cache and the class lock.
	 * Because saveDomainSelectIndex writes the same key, the result matches the cache after any
	 * save made through that method.
	 */
	public static int getCurrentDomainSelectIndex(){
		// The 1 passed here is the value returned when nothing has been saved. It is what makes a
		// first run resolve to the index-1 hosts; changing it changes the default environment for
		// every getter that loads through this method.
		return SharedPreUtil.getInstance().getIntData(HttpInterfaceRequest.DOMAIN_NAME_SELECT,1);
	}

	/**
	 * Sets the cache first and then persists the value, both inside the class lock, so no getter
	 * can run between the two steps. Every getter called afterwards uses the new index without a
	 * restart. Worked case: saving 0 clears the cache and stores 0. The next getApiDomain sees 0,
	 * reloads 0 from storage, and its default branch returns AppDomainCeremonial. Any int is
	 * accepted, and values other than 1, 2 and 3 behave like that default.
	 */
	public static synchronized void saveDomainSelectIndex(int select){
		// This assignment is what makes a save take effect in the running process. The getters
		// load from storage only while the cache is 0, so without it they would keep the
		// previously loaded hosts after a save.
		domainNameSelect = select;
		// Uses the same key that getCurrentDomainSelectIndex reads back.
		SharedPreUtil.getInstance().putData(HttpInterfaceRequest.DOMAIN_NAME_SELECT,select);
	}

	/**
	 * The setting that points every host below (API, auth, push, web, video, and the file hosts
	 * given to getFileDomain) at the server stand-in on this machine: a system property such as
	 * http://127.0.0.1:8089. Push is served on the next port, as ws://127.0.0.1:8090. Without it
	 * the hosts above stay.
	 */
	public static final String LOCAL_SERVER = "qinban.server";

	/**
	 * Returns one of three things: null, meaning no override; the configured value as-is, for
	 * request hosts; or a websocket root, for push. For push, the scheme before the first colon is
	 * dropped, the text from the first colon through the last colon is kept, and the port after
	 * the last colon is parsed and raised by one, with ws put in front. A configured port of 8089
	 * therefore gives a push root on port 8090 with the same host.
	 */
	private static String localHost(boolean push) {
		String server = System.getProperty(LOCAL_SERVER);
		// A missing property and an isEmpty value both mean no override, so in either case the
		// getters fall through to the saved selection.
		if (server == null || server.isEmpty()) return null;
		// Request hosts get the property text unchanged, with no slash trimmed or added and no
		// port arithmetic. Unlike the push case, any form of value is accepted here.
		if (!push) return server;
		// lastIndexOf finds the colon before the port rather than the one after the scheme;
		// indexOf on the next line finds that first one. The text between these two colons, both
		// included, carries the separator and the host into the push root.
		int colon = server.lastIndexOf(':');
		// The scheme text before the first colon is replaced by ws, so http and https settings
		// both yield plain ws. Integer.parseInt needs everything after the last colon to be a
		// decimal number. With no port, the last colon is the scheme colon, the remainder starts
		// with slashes, and NumberFormatException propagates out of the calling getter. Example:
		// port 8089 gives 8090.
		return "ws" + server.substring(server.indexOf(':'), colon + 1) + (Integer.parseInt(server.substring(colon + 1)) + 1);
	}

	/**
	 * Checks the override before touching the cache, so with the property set the stored selection
	 * is never loaded. Without the override, it lazily loads the index and maps it. getApiDomain,
	 * getImpushDomain and getWebDomain repeat this exact sequence, each with its own trio.
	 */
	public static synchronized String getAuthDomain(){
		// The value returned comes from a second localHost call, not the first, so the null check
		// and the result come from separate reads of the property.
		if (localHost(false) != null) return localHost(false);
		// The cache is filled only while it holds 0. Once a getter has loaded a non-zero index, a
		// value written to storage by any path other than saveDomainSelectIndex is not seen by
		// this process.
		if(domainNameSelect == 0){
			// Loading inside the synchronized method means two threads arriving together do not
			// both read storage. The second thread finds the loaded non-zero value and skips the
			// read.
			domainNameSelect = getCurrentDomainSelectIndex();
		}
		// Worked case: with 2 stored, the first call loads 2 into the cache and returns
		// AuthDomainDevelop. Later calls skip storage and return the same root until a save
		// changes the cache.
		switch (domainNameSelect){
			case 1:
				return AuthDomainCeremonial;
			case 2:
				return AuthDomainDevelop;
			case 3:
				return AuthDomainTest;
			// Covers 0, negative values and anything above 3. An unexpected stored value never
			// throws here; it simply selects the index-1 auth host.
			default:
				return AuthDomainCeremonial;
		}
	}

	/**
	 * Same override, lazy-load and switch sequence as getAuthDomain. Each call sees whatever index
	 * was current when it took the lock. An auth root and an API root fetched by separate calls
	 * therefore match only if no saveDomainSelectIndex ran between them.
	 */
	public static synchronized String getApiDomain(){
		if (localHost(false) != null) return localHost(false);
		if(domainNameSelect == 0){
			domainNameSelect = getCurrentDomainSelectIndex();
		}
		// With the override unset and 3 stored, this returns AppDomainTest, while getVideoDomain
		// for the same index still returns AppVideoDevelop.
		switch (domainNameSelect){
			case 1:
				return AppDomainCeremonial;
			case 2:
				return AppDomainDevelop;
			case 3:
				return AppDomainTest;
			default:
				return AppDomainCeremonial;
		}
	}

	/**
	 * Differs from the other getters only in asking localHost for the push form, which derives a
	 * ws root on the configured port plus one. A push override therefore needs a numeric port in
	 * the property, while the request-host getters accept any value.
	 */
	public static synchronized String getImpushDomain(){
		// The push form is computed for the null check and then computed again for the return.
		// With a bad port, the exception comes from the first call, before anything is returned.
		if (localHost(true) != null) return localHost(true);
		if(domainNameSelect == 0){
			domainNameSelect = getCurrentDomainSelectIndex();
		}
		// The index-to-host order matches getApiDomain, so for any stored index the push root and
		// the API root come from the same position in their trios.
		switch (domainNameSelect){
			case 1:
				return AppImpushCeremonial;
			case 2:
				return AppImpushDevelop;
			case 3:
				return AppImpushTest;
			// As in the other getters, indices outside 1 to 3 return the first push root rather
			// than failing.
			default:
				return AppImpushCeremonial;
		}
	}
	
	/**
	 * With the override set, this returns exactly what getApiDomain and getAuthDomain return, so
	 * all three request roots point at one server. Without it, the index picks one of the three
	 * web roots.
	 */
	public static synchronized String getWebDomain(){
		if (localHost(false) != null) return localHost(false);
		if(domainNameSelect == 0){
			domainNameSelect = getCurrentDomainSelectIndex();
		}
		switch (domainNameSelect){
			case 1:
				return AppWebCeremonial;
			case 2:
				return AppWebDevelop;
			case 3:
				return AppWebTest;
			default:
				return AppWebCeremonial;
		}
	}

	/**
	 * Every branch, including the default, returns the single video host, so the selected index
	 * does not change the result. The lazy load still runs and fills the shared cache as a side
	 * effect.
	 */
	public static synchronized String getVideoDomain(){
		// The override applies here too: with the property set, video requests get the same root
		// as the API rather than the video host.
		if (localHost(false) != null) return localHost(false);
		if(domainNameSelect == 0){
			// Because this load runs before the switch, calling getVideoDomain first fills the
			// shared cache that the other getters then reuse without reading storage.
			domainNameSelect = getCurrentDomainSelectIndex();
		}
		// Cases 2 and 3 and the default all return AppVideoDevelop, so no index, including 1 or an
		// unknown value, yields another host.
		switch (domainNameSelect){
			case 2:
			case 3:
				return AppVideoDevelop;
			default:
				return AppVideoDevelop;
		}
	}

	/**
	 * Returns the root of the files at the given host (a recorded voice, a picture), or with the
	 * setting the stand-in's download prefix, under which it serves what was uploaded.
	 */
	public static String getFileDomain(String host){
		// Not synchronized, and never reads the cache or the selection index. With the override
		// set, the host argument is ignored and the override plus /dl/ is returned. Without it,
		// the argument comes back unchanged, null included. No port is parsed here, so any
		// override text works, unlike the push case.
		return localHost(false) != null ? localHost(false) + "/dl/" : host;
	}

	/**
	 * From here on, each request constant pairs a number with a path under the chosen root. Each
	 * is created once during class initialization and shared by all callers. The numbers are not
	 * unique: several pairs below reuse one, and from LogoutUrl to the end of the class every
	 * constant passes 0. The number alone therefore cannot tell requests apart.
	 */
	public static final RequertFormat applogin = new RequertFormat(1, "/app-login");

	/**
	 * Uses the same path as FamilyMemberList further down, which passes 0 instead of 2. The two
	 * are separate objects from separate constructor calls, so anything keyed on either the number
	 * or object identity treats them as different requests.
	 */
	public static final RequertFormat get_app_list = new RequertFormat(2,
			"/apptv/familytree/member/list");

	/**
	 * getFriendList and GetFriendList differ only in the case of the first letter and share the
	 * same path, passing 3 and 0 respectively. Picking the wrong one changes the number but not
	 * the path.
	 */
	public static final RequertFormat getFriendList = new RequertFormat(3,
			"/im-busi/app/friend/list");

	/**
	 * The chat-send constants come in point-to-point, fg and fg2 variants for each message kind;
	 * point-to-point text passes 4.
	 */
	public static final RequertFormat imChatP2pText = new RequertFormat(4,
			"/im-busi/app/im/send/p2p/text");

	/**
	 * fg text passes 5, and imChatFg2Text on the next constant reuses 5. The two therefore differ
	 * only in the path segment fg versus fg2.
	 */
	public static final RequertFormat imChatFgText = new RequertFormat(5,
			"/im-busi/app/im/send/fg/text");
	public static final RequertFormat imChatFg2Text = new RequertFormat(5,
			"/im-busi/app/im/send/fg2/text");

	/**
	 * Image sends follow the same pattern: 6 for point-to-point, then 7, which the fg and fg2
	 * image constants share.
	 */
	public static final RequertFormat imChatP2pImage = new RequertFormat(6,
			"/im-busi/app/im/send/p2p/image");

	public static final RequertFormat imChatFgImage = new RequertFormat(7,
			"/im-busi/app/im/send/fg/image");
	
	public static final RequertFormat imChatFg2Image = new RequertFormat(7,
			"/im-busi/app/im/send/fg2/image");

	/**
	 * Voice sends: 8 for point-to-point, and 9, which imChatFgVoice and imChatFg2Voice share.
	 */
	public static final RequertFormat imChatP2pVoice = new RequertFormat(8,
			"/im-busi/app/im/send/p2p/voice");

	public static final RequertFormat imChatFgVoice = new RequertFormat(9,
			"/im-busi/app/im/send/fg/voice");
	public static final RequertFormat imChatFg2Voice = new RequertFormat(9,
			"/im-busi/app/im/send/fg2/voice");

	/**
	 * Video sends: 10 for point-to-point and 11 for fg. No other constant in the class reuses
	 * either number.
	 */
	public static final RequertFormat imChatP2pVideo = new RequertFormat(10,
			"/im-busi/app/im/send/p2p/video");

	public static final RequertFormat imChatFgVideo = new RequertFormat(11,
			"/im-busi/app/im/send/fg/video");

	/**
	 * Number 12 is used by no other constant here. Its path starts with a different first segment
	 * from the chat sends above, so a change to the chat prefix does not touch it.
	 */
	public static final RequertFormat fileUpload = new RequertFormat(12,
			"/file-cloud/app/upload/token/apply");

	/**
	 * getLastVersion (13) and getCurrentVersionInfo (14) both sit under /common, as does
	 * getWallpaper further down.
	 */
	public static final RequertFormat getLastVersion = new RequertFormat(13,
			"/common/getLastVersion");

	public static final RequertFormat getCurrentVersionInfo = new RequertFormat(
			14, "/common/getCurrentVersionInfo");

	/**
	 * deviceLoginUrl (15) and deviceLoginOutUrl (16) target /device-login and /device-logout.
	 * These are distinct from applogin (1) and LogoutUrl (0), which target /app-login and
	 * /app-logout.
	 */
	public static final RequertFormat deviceLoginUrl = new RequertFormat(15,
			"/device-login");

	public static final RequertFormat deviceLoginOutUrl = new RequertFormat(16,
			"/device-logout");

	/**
	 * Same path as GetUserDetailUrl further down, which passes 0 instead of 17; the two names
	 * differ only in the case of the first letter.
	 */
	public static final RequertFormat getUserDetailUrl = new RequertFormat(17,
			"/app/person/detail");

	/**
	 * Starts a run of /tv/ paths numbered 18 to 20. Some constants near the end repeat a path from
	 * this numbered part. For example, ServiceEvaluation has exactly the path of
	 * sendServiceEvaluation (21), and CancelAppoint that of cancelServiceAppoint (28). Editing one
	 * path of such a pair leaves the other unchanged.
	 */
	public static final RequertFormat getTodayServiceList = new RequertFormat(
			18, "/tv/todayServiceList");

	/**
	 * Number 19. The numbering then skips 22, going from sendServiceEvaluation (21) to
	 * getNoOrderTaskList (23).
	 */
	public static final RequertFormat getNoProcssServiceDetail = new RequertFormat(
			19, "/tv/serviceDetail");

	/**
	 * Same path as SaveHealthMeasureData, which passes 0 instead of 20. SaveAppMeasureData differs
	 * from both only in using /app/ in place of /tv/.
	 */
	public static final RequertFormat saveHealthMeasureData = new RequertFormat(
			20, "/tv/health/saveHealthMeasureData");

	// 评价
	public static final RequertFormat sendServiceEvaluation = new RequertFormat(
			21, "/apptv/lifeServiceEvaluation");

	// 获取未处理订单列表
	public static final RequertFormat getNoOrderTaskList = new RequertFormat(23,
			"/tv/canAppointedServiceList");

	// 获取未处理订单详情
	public static final RequertFormat getNoOrderTaskDetail = new RequertFormat(
			24, "/tv/orderItemDetail");


	// 提交预约时间
	public static final RequertFormat sumbitOrderTime = new RequertFormat(25,
			"/tv/submitAppointTime");

	// 获取服务开始二维码
	public static final RequertFormat getServiceStartQrCode = new RequertFormat(
			26, "/app/work_effort/getQRCode");

	// 获取社区人员信息
	public static final RequertFormat getCommunityServerInfo = new RequertFormat(
			27, "/tv/getCommunityServerInfo");

	// 服务取消
	public static final RequertFormat cancelServiceAppoint = new RequertFormat(
			28, "/apptv/family/cancelServiceAppoint");

	// 获取推荐产品列表
	public static final RequertFormat getProductRecommendList = new RequertFormat(
			29, "/tv/recommendProductList");

	// 获取产品分类列表
	public static final RequertFormat getProductCategoryList = new RequertFormat(
			30, "/apptv/productCategoryList");

	// 获取某个产品分类列表下的产品列表
	public static final RequertFormat getProductListByCategory = new RequertFormat(
			31, "/apptv/productListByCategory");

	// 获取产品详情
	public static final RequertFormat getProductDetail = new RequertFormat(32,
			"/tv/productDetail");

	// 购买商品
	public static final RequertFormat buyProduct = new RequertFormat(33,
			"/tv/buyProduct");

	// 分享到App
	public static final RequertFormat shareProduct = new RequertFormat(34,
			"/apptv/product/sharetoapp");

	// 需要评价的服务列表
	public static final RequertFormat needEvaluateTaskList = new RequertFormat(
			35, "/tv/needEvaluateTaskList");

	// 已评价的服务列表
	public static final RequertFormat hadEvaluatedTaskList = new RequertFormat(
			36, "/tv/hadEvaluatedTaskList");

	// 查询血压体温记录
	public static final RequertFormat findHealthRecords = new RequertFormat(37,
			"/tv/health/findHealthRecords");

	// 查询可匹配用户信息
	public static final RequertFormat findDeviceUsers = new RequertFormat(38,
			"/tv/health/findDeviceUsers");

	// 激活 - 生成二维码
	public static final RequertFormat getHealthQrcode = new RequertFormat(39,
			"/tv/commuhealth/qrcode/generate");

	// 超时接口
	public static final RequertFormat measureTimeout = new RequertFormat(40,
			"/tv/commuhealth/measure/timeout");

	// 微视界分页查询
	public static final RequertFormat queryGameByType = new RequertFormat(41,
			"/tv/game/queryGameByType");

	// 微视界详情
	public static final RequertFormat getGameDetail = new RequertFormat(42,
			"/tv/game/getGameDetail");

	// 下载数量
	public static final RequertFormat updateDownCount = new RequertFormat(43,
			"/tv/game/updateDownCount");

	// 发送手机验证码
	public static final RequertFormat sendSmsValidateCode = new RequertFormat(
			45, "/app/user/account/sms/send");

	// 激活自己的电视
	public static final RequertFormat activeTv = new RequertFormat(46,
			"/tv/active/self");

	// 激活他人的电视，获取二维码
	public static final RequertFormat tvactivehimqrcode = new RequertFormat(47,
			"/tv/active/him/qrcode");

	// 获取电视墙纸
	public static final RequertFormat getWallpaper = new RequertFormat(48,
			"/common/getTvWallpapers");

	// 查询主分类列表
	public static final RequertFormat getTvNewsCategoryList = new RequertFormat(
			49, "/news/findTvCustmoerNewsCategoryList");

	// 获取电视端推荐资讯列表接口
	public static final RequertFormat getRecommendNewsList = new RequertFormat(
			50, "/news/getRecommendNewsList");

	// 获取电视端资讯详情列表
	public static final RequertFormat getNewsList = new RequertFormat(51,
			"/news/findNewsList");

	// 关于亲伴
	public static final RequertFormat getAboutQinBan = new RequertFormat(52,
			"/common/aboutQinban");

	/**
	 * Number 53 is followed by getCommunityList at 54 and getCommunityRecentList at 79.
	 * crashHandler also passes 79, so those two share a number while their paths differ entirely.
	 */
	public static final RequertFormat queryTvMenuList = new RequertFormat(53,
			"/tv/userSetting/queryTvMenuList");

	// 获取社区活动列表
	public static final RequertFormat getCommunityList = new RequertFormat(54,
			"/apptv/commactivity/list");

	// 获取最近社区活动列表
	public static final RequertFormat getCommunityRecentList = new RequertFormat(79,
			"/apptv/commactivity/list/recent");

	// 获取投票详情
	public static final RequertFormat getCommunityDetailVote = new RequertFormat(
			55, "/apptv/commactivity/vote/detail");

	// 给社区活动投票
	public static final RequertFormat voteForCommunity = new RequertFormat(56,
			"/apptv/commactivity/vote/record/add");

	// 获取社区活动投票结果列表
	public static final RequertFormat getVoteResult = new RequertFormat(57,
			"/apptv/commactivity/vote/record/list");

	// 获取活动报名详情
	public static final RequertFormat getCommunityDetailEnroll = new RequertFormat(
			58, "/apptv/commactivity/enroll/detail");

	// 提交报名信息
	public static final RequertFormat joinForCommunity = new RequertFormat(59,
			"/apptv/commactivity/enroll/join");

	// 获取消息(获得社区活动,群组消息)
	public static final RequertFormat getCommunityDetailMsg = new RequertFormat(
			60, "/apptv/commactivity/groupnews/detail");

	// 更新社区活动消息/评论
	public static final RequertFormat commentForCommunity = new RequertFormat(
			61, "/apptv/commactivity/groupnews/brow/update");

	// 视频聊天 -- 加入房间状态
	public static final RequertFormat sendVideoChatJoinRoomStatus = new RequertFormat(
			62, "/im-busi/app/im/send/sendVideoChatJoinRoomStatus");

	// 视频聊天 -- 离开房间状态
	public static final RequertFormat sendVideoChatLeaveRoomStatus = new RequertFormat(
			62, "/im-busi/app/im/send/sendVideoChatLeaveRoomStatus");

	// 视频聊天 -- 邀请
	public static final RequertFormat video_chat_req = new RequertFormat(62,
			"/im-busi/app/im/send/p2p/video-chat-req");

	// 视频聊天 -- 邀请响应
	public static final RequertFormat video_chat_resp = new RequertFormat(63,
			"/im-busi/app/im/send/p2p/video-chat-resp");

	// 视频聊天 -- 邀请取消
	public static final RequertFormat video_chat_cancel = new RequertFormat(64,
			"/im-busi/app/im/send/p2p/video-chat-cancel");

	// 获得家族群列表
	public static final RequertFormat get_home_circles = new RequertFormat(67,
			"/apptv/fg/list");

	// 获得家族群成员列表
	public static final RequertFormat get_home_circle_member = new RequertFormat(
			68, "/apptv/fg/member/list");

	// 解散家族群
	public static final RequertFormat dismiss_home_circle = new RequertFormat(
			70, "/apptv/fg/dismiss");

	// 移除家族群成员
	public static final RequertFormat remove_member_home_circle = new RequertFormat(
			72, "/apptv/fg/member/remove");

	// 家族群退群
	public static final RequertFormat exit_home_circle = new RequertFormat(73,
			"/apptv/fg/exit");

	// 好友申请
	public static final RequertFormat applyFriend = new RequertFormat(65,
			"/im-busi/app/friend/apply2");

	// 好友申请同意
	public static final RequertFormat agreeFriend = new RequertFormat(66,
			"/im-busi/app/friend/confirm");

	// 好友申请拒绝
	public static final RequertFormat refuseFriend = new RequertFormat(67,
			"/im-busi/app/friend/refuse");

	// 好友关系删除
	public static final RequertFormat removeFriend = new RequertFormat(68,
			"/im-busi/app/friend/delete");

	// 同意加入家族树
	public static final RequertFormat agreeJoinFamilyTree = new RequertFormat(
			69, "/apptv/familytree/active/agree");

	// 获取活动详情
	public static final RequertFormat queryActivityDetail = new RequertFormat(
			70, "/app/familyActivity/queryActivityDetail");

	// 获取活动报名结果
	public static final RequertFormat queryActivityEnrollResult = new RequertFormat(
			71, "/app/familyActivity/queryActivityEnrollResult");

	// 报名活动
	public static final RequertFormat activityEnroll = new RequertFormat(72,
			"/app/familyActivity/activityEnroll");

	/**
	 * 健康报告分页查询
	 */
	public static final RequertFormat getHealthReport = new RequertFormat(73,
			"/health/measure/report/page");

	/**
	 * 资讯详情分页查询
	 */
	public static final RequertFormat getNewsDetailPage = new RequertFormat(74,
			"/news/page");

	/**
	 * 家族树分页查询
	 */
	public static final RequertFormat getFamilytreePage = new RequertFormat(75,
			"/apptv/familytree/page");

	/**
	 * 查询爱心支付余额
	 */
	public static final RequertFormat queryPaymentBalance = new RequertFormat(
			76, "/apptv/payment/balance/query");

	/**
	 * Number 77 sits between queryPaymentBalance and lovecashUserecord, which both pass 76 with
	 * different paths under /apptv/payment.
	 */
	public static final RequertFormat sendToChildrenPay = new RequertFormat(77,
			"/tv/sendToChildrenPay");
	
	/**
	 * 查询明细
	 */
	public static final RequertFormat lovecashUserecord = new RequertFormat(76,
			"/apptv/payment/lovecash/userecord");

	/**
	 * 邀请加入家族树
	 */
	public static final RequertFormat inviteJoinfamilytree = new RequertFormat(
			78, "/apptv/familytree/person/invite");

	/**
	 * 错误上报
	 */
	public static final RequertFormat crashHandler = new RequertFormat(79,
			"/CrashWeb/ashx/crashview.ashx?Method=InsertCrash");

	/**
	 * Aixin 账号支付特惠商品
	 */
	public static final RequertFormat lovingPayChargeProducts = new RequertFormat(
			80, "/apptv/payment/lovingpay/lovingPayChargeProducts");

	/**
	 * 通过商品Id创建订单
	 */
	public static final RequertFormat createOrderByIdAIXIN = new RequertFormat(
			81, "/apptv/shopping/createOrderFromProductId");

	/**
	 * AIXIN开通爱心支付并且设置短密码
	 */
	public static final RequertFormat openLovingPayAndSetPayPassword = new RequertFormat(
			83, "/apptv/payment/lovingpay/openLovingPayAndSetPayPassword");

	/**
	 * AIXIN修改爱心支付密码
	 */
	public static final RequertFormat changeLovingPayPassword = new RequertFormat(
			84, "/apptv/payment/lovingpay/changeLovingPayPassword");

	/**
	 * 爱心支付QA
	 */
	public static final RequertFormat lovingPayQA = new RequertFormat(
			84, "/apptv/payment/lovingpay/lovingPayQA");

	/**
	 * 爱心支付重新验证手机号（忘记密码流程）
	 */
	public static final RequertFormat reValidateMobile = new RequertFormat(
			84, "/apptv/payment/lovingpay/reValidateMobile");
	
	// ------------------- my activity begin ---------------------------------------
    public static final RequertFormat LogoutUrl = new RequertFormat(0, "/app-logout");
    

	/**
	 * Differs from SaveHealthMeasureData and saveHealthMeasureData only in the /app/ segment of
	 * its path; both of those use /tv/.
	 */
	public static final RequertFormat SaveAppMeasureData = new RequertFormat(0,
			"/app/health/saveHealthMeasureData");
	/**
	 * Sits under /pub/, like the store and family-show lookups further down, rather than under the
	 * /app/ or /apptv/ prefixes used by most constants around it.
	 */
	public static final RequertFormat GetLastAd = new RequertFormat(0, "/pub/common/getLastAd");

	// 保存健康测量数据
	public static final RequertFormat SaveHealthMeasureData = new RequertFormat(
			0, "/tv/health/saveHealthMeasureData");

	// 查询老人信息
	public static final RequertFormat queryOldManInfo = new RequertFormat(0,
			"/app/commuhealth/oldmeninfo/check");
	// 提交老人信息
	public static final RequertFormat submitOldManInfo = new RequertFormat(0,
			"/app/commuhealth/oldmeninfo/submit");
	// 完成测量 调用该方法
	public static final RequertFormat completeOldManInfo = new RequertFormat(0,
			"/app/commuhealth/measure/complete");

	// -----------------chat-stuff begin-------------------------------------
	// 检查聊天权限
	public static final RequertFormat ChatPermissionCheck = new RequertFormat(
			0, "/im-busi/app/friend/permission/check");

	// ----------------person-stuff start------------------------------------
	// 个人详情
	public static final RequertFormat GetUserDetailUrl = new RequertFormat(0,
			"/app/person/detail");

	// 发送短信验证码
	public static final RequertFormat SendSms = new RequertFormat(0,
			"/app/user/account/sms/send");

	// 注册帐号
	public static final RequertFormat RedistAccount = new RequertFormat(0,
			"/app/user/account/regist");

	// 忘记密码
	public static final RequertFormat FindPwd = new RequertFormat(0,
			"/app/user/account/pwd/find");

	// 检查账号是否存在
	public static final RequertFormat CheckAccountExits = new RequertFormat(0,
			"/app/user/account/exists");

	// 检查短信验证码是否正确
	public static final RequertFormat CheckSmsCorrect = new RequertFormat(0,
			"/app/user/account/sms/check");

	// 修改个人资料(有且几个字段)
	public static final RequertFormat ModifyPersonInfo = new RequertFormat(0,
			"/app/person/self/update");
	// 修改备注名称
	public static final RequertFormat ModifyRemarkName = new RequertFormat(0,
			"/im-busi/app/friend/remarkname/update");

	// 查询全国的省市县三级行政区划关系反馈给客户端
	public static final RequertFormat GetGeoALL = new RequertFormat(0,
			"/apptv/geo/all");

	// ----------------------personinfo & stuff end ------------------------

	// -----------------------TV start --------------------------------------
	// 查询家族群中的成员
	public static final RequertFormat GetRelatives = new RequertFormat(0,
			"/app/family/getRelatives");

	// 统计家族私密任务，公开任务，家族群，社区群等数量
	public static final RequertFormat GetStatisticsOfFamily = new RequertFormat(
			0, "/app/family/getStatisticsOfFamily");

	// 按责任人查询家族私密任务
	public static final RequertFormat GetTasksOfFamily = new RequertFormat(0,
			"/app/family/getTasksOfFamily");

	// 获取家族任务详情
	public static final RequertFormat GetTasksDetail = new RequertFormat(0,
			"/app/family/getTasksDetail");

	// 获取资讯分类
	public static final RequertFormat GetNewsCategoryList = new RequertFormat(
			0, "/news/findCustmoerNewsCategoryList");

	// 根据分类获取资讯列表
	public static final RequertFormat GetNewsList = new RequertFormat(0,
			"/news/findNewsList");

	// 查询头条资讯
	public static final RequertFormat GetHeadlineNews = new RequertFormat(0,
			"/news/findHeadlineNews");

	// 未完成的任务
	public static final RequertFormat GetUnEndTasks = new RequertFormat(0,
			"/app/family/getUnEndTasks");

	// 可预约及未分配
	public static final RequertFormat GetAppointableTasks = new RequertFormat(
			0, "/app/family/getTasksOfAppointable");

	// 已完成的任务
	public static final RequertFormat GetHistoryTasks = new RequertFormat(0,
			"/app/family/getHistoryTasks");

	// 查询推荐服务产品列表
	public static final RequertFormat RecommendProductes = new RequertFormat(0,
			"/app/recommendProductes");

	// 预约任务详情
	public static final RequertFormat AppointableTaskDetail = new RequertFormat(
			0, "/app/family/getOrderItemProductDetail");

	// 查询社区服务人员信息
	public static final RequertFormat GetStaffInfo = new RequertFormat(0,
			"/app/family/getCommunityServerInfo");

	// 设置服务执行时间
	public static final RequertFormat AppointTime = new RequertFormat(0,
			"/app/family/submitAppointTime");

	// 取消预约中的服务
	public static final RequertFormat CancelAppoint = new RequertFormat(0,
			"/apptv/family/cancelServiceAppoint");

	// 完成服务后评价
	public static final RequertFormat ServiceEvaluation = new RequertFormat(0,
			"/apptv/lifeServiceEvaluation");

	// --------------work effort stuff begin------------------------
	/**
	 * 获取待处理的服务任务
	 */
	public static final RequertFormat GetTodayWorkEffort = new RequertFormat(0,
			"/app/work_effort/todayWorkOrder");
	/**
	 * 获取可抢的服务任务
	 */
	public static final RequertFormat GetGrabWorkEffort = new RequertFormat(0,
			"/app/work_effort/canGrabWorkTaskList");

	/**
	 * 查询历史服务
	 */
	public static final RequertFormat GetHistoryWorkList = new RequertFormat(0,
			"/app/work_effort/getHistoryWorkOrder");

	/**
	 * 查询处理中服务
	 */
	public static final RequertFormat GetDoingWorkList = new RequertFormat(0,
			"/app/work_effort/getDoingTaskList");

	/**
	 * 查询 work_effort 详情
	 */
	public static final RequertFormat GetWorkEffortDetail = new RequertFormat(
			0, "/app/work_effort/getWorkOrderDetail");

	/**
	 * 分配任务服务产品给相应的社区服务人员
	 */
	public static final RequertFormat DispatchProductTaskToStaff = new RequertFormat(
			0, "/app/work_effort/grabWorkEffort");

	/**
	 * 开始服务
	 */
	public static final RequertFormat StartWorkEffort = new RequertFormat(0,
			"/app/work_effort/startWorkEffort");
	/**
	 * 完成服务
	 */
	public static final RequertFormat EndWorkEffort = new RequertFormat(0,
			"/app/work_effort/endWorkEffort");

	/**
	 * 转单
	 */
	public static final RequertFormat TurnAndSendWorkEffort = new RequertFormat(
			0, "/app/work_effort/turnAndSendWorkEffort");

	/**
	 * 获取同事
	 */
	public static final RequertFormat GetColleagues = new RequertFormat(0,
			"/app/work_effort/getColleagues");

	/**
	 * 获取历史工作分页列表（供App进行统计）
	 */
	public static final RequertFormat GetHistoryWorkOrder = new RequertFormat(
			0, "/app/work_effort/getHistoryWorkOrder");

	/**
	 * 生成二维码
	 */
	public static final RequertFormat GetQRCode = new RequertFormat(0,
			"/app/work_effort/getQRCode");

	// ------------------- shopping---------------------------------

	// 查找商店
	public static final RequertFormat FindPubStores = new RequertFormat(0,
			"/pub/findTyStores");

	// 查询产品分类
	public static final RequertFormat pubProductCategory = new RequertFormat(0,
			"/pub/productCategoryList/TyGeraStore");

	// 查询某个产品分类列表下的产品列表
	public static final RequertFormat pubProductList = new RequertFormat(0,
			"/pub/productList/TyGeraStore");

	// 获取产品详情
	public static final RequertFormat pubProductDetail = new RequertFormat(0,
			"/pub/productDetail");

	// 查找同服务范围内所有的社区商业机构
	public static final RequertFormat FindMyStores = new RequertFormat(0,
			"/app/findMyStores");

	// 查找产品分类
	public static final RequertFormat GetProductCategory = new RequertFormat(0,
			"/apptv/productCategoryList");

	// 查找具体某个分类下的所有产品列表
	public static final RequertFormat GetProductList = new RequertFormat(0,
			"/apptv/productListByCategory");

	// 查找购物车不分页
	public static final RequertFormat FindShoppingCarts = new RequertFormat(0,
			"/app/shopping/findShoppingCarts");

	// 获取某个产品详情
	public static final RequertFormat GetProductDetail = new RequertFormat(0,
			"/app/productDetail");

	// 添加购物车
	public static final RequertFormat AddToCart = new RequertFormat(0,
			"/app/shopping/buyProduct");

	// 获取购物车列表
	public static final RequertFormat GetShoppingList = new RequertFormat(0,
			"/app/shopping/shoppinglistItems");

	// 删除购物车列表项
	public static final RequertFormat DeleteShoppingItem = new RequertFormat(0,
			"/app/shopping/deleteShoppingItem");

	// 修改购物车账号类型
	public static final RequertFormat UpdateShoppingAccount = new RequertFormat(
			0, "/app/shopping/updateShoppingItemAccount");

	// 保存订单
	public static final RequertFormat createOrder = new RequertFormat(0,
			"/app/shopping/createOrderFromShoppingList");

	// 从产品详情页生成的单独订单
	public static final RequertFormat createOrderById = new RequertFormat(0,
			"/apptv/shopping/createOrderFromProductId");

	// 订单详情
	public static final RequertFormat OrderDetail = new RequertFormat(0,
			"/apptv/payment/order/detail");

	// 支付订单
	public static final RequertFormat PayMoney = new RequertFormat(0,
			"/app/shopping/payMoney");

	// 查询支付状态
	public static final RequertFormat QueryPayStatus = new RequertFormat(0,
			"/apptv/payment/status/query");

	// 查询订单列表
	public static final RequertFormat GetMyOrders = new RequertFormat(0,
			"/app/shopping/myProductOrders");

	// 查询订单列表（新）
	public static final RequertFormat myOrderListByStatus = new RequertFormat(0,
			"/app/shopping/myOrderListByStatus");

	// 支付爱心币
	public static final RequertFormat payByVirtualMoney = new RequertFormat(0,
			"/apptv/service/order/payByVirtualMoney");

	// -------------------------激活-----------------------------
	// 检查激活状态
	public static final RequertFormat CheckActive = new RequertFormat(0,
			"/app/tv/active/status/check");

	// 家庭激活完成
	public static final RequertFormat ActiveFamily = new RequertFormat(0,
			"/app/tv/active/family/complete");

	// 员工激活完成
	public static final RequertFormat ActiveStaff = new RequertFormat(0,
			"/app/tv/active/staff/complete");

	// -------------------------家族群-----------------------------
	// 创建家族群
	public static final RequertFormat CreateFamilyCicle = new RequertFormat(0,
			"/apptv/fg/create");

	// 增加家族群成员
	public static final RequertFormat AddMember = new RequertFormat(0,
			"/apptv/fg/member/add");

	// 退出家族群
	public static final RequertFormat ExitFamilyCicle = new RequertFormat(0,
			"/apptv/fg/exit");

	// 移除家族群成员
	public static final RequertFormat RemoveMember = new RequertFormat(0,
			"/apptv/fg/member/remove");

	// 解散家族群
	public static final RequertFormat DismissFamilyCicle = new RequertFormat(0,
			"/apptv/fg/dismiss");

	// 家族群成员列表
	public static final RequertFormat etMemberList = new RequertFormat(0,
			"/apptv/fg/member/list");

	// 处理加入家族群申请
	public static final RequertFormat AddHandle = new RequertFormat(0,
			"/apptv/fg/member/add/handle");

	// 修改家族群名称
	public static final RequertFormat ModifyCicleName = new RequertFormat(0,
			"/apptv/fg/update");

	// -------------------------健康统计-----------------------------
	// 日统计
	public static final RequertFormat GetDayStatistics = new RequertFormat(0,
			"/app/health/getDayStatistics");

	// 周统计
	public static final RequertFormat GetWeekStatistics = new RequertFormat(0,
			"/app/health/getWeekStatistics");

	// 月统计
	public static final RequertFormat GetMonthStatistics = new RequertFormat(0,
			"/app/health/getMonthyStatistics");

	// -------------------------提醒-----------------------------
	// 我创建的提醒列表
	public static final RequertFormat GetRemindList = new RequertFormat(0,
			"/apptv/remind/myCreatedRemindList");

	// 创建提醒
	public static final RequertFormat CreateRemind = new RequertFormat(0,
			"/app/remind/create");

	// 删除提醒
	public static final RequertFormat DelRemind = new RequertFormat(0,
			"/app/remind/delete");

	// 更新提醒
	public static final RequertFormat UpdateRemind = new RequertFormat(0,
			"/apptv/remind/update");

	// -------------------------成员大事件-----------------------------
	// 创建大事件
	public static final RequertFormat CreateMemberEvent = new RequertFormat(0,
			"/app/familyMemberEvent/createMemberEvent");

	// 查询大事件分类
	public static final RequertFormat GetMemberEventCategory = new RequertFormat(
			0, "/app/familyMemberEvent/queryMemberEventCategory");

	// 查询大事件所属成员
	public static final RequertFormat GetMemberEventAttribution = new RequertFormat(
			0, "/app/familyMemberEvent/queryMemberEventMemberList");

	// 查询大事件列表
	public static final RequertFormat QueryMemberEvents = new RequertFormat(0,
			"/apptv/familyMemberEvent/queryMemberEvents");

	// 按家族树查询大事件
	public static final RequertFormat QueryMemberEventsByFamilyTree = new RequertFormat(
			0, "/apptv/familyMemberEvent/queryMemberEventsByFamilyTree");

	// 查询用户动态
	public static final RequertFormat findTrendsForUser = new RequertFormat(0,
			"/apptv/familyMemberEvent/findTrendsForUser");

	// 查询大事件详情
	public static final RequertFormat QueryMemberEventDetail = new RequertFormat(
			0, "/app/familyMemberEvent/queryMemberEventDetail");

	// 删除大事件
	public static final RequertFormat DeleteBigEvent = new RequertFormat(0,
			"/app/familyMemberEvent/deleteFamilyMemberEvent");

	// 好友列表
	public static final RequertFormat GetFriendList = new RequertFormat(0,
			"/im-busi/app/friend/list");

	// 查询大事件评论
	public static final RequertFormat QueryEventComments = new RequertFormat(0,
			"/app/familyMemberEvent/queryMemberEventComments");

	// 评论大事件
	public static final RequertFormat EventComment = new RequertFormat(0,
			"/app/familyMemberEvent/createEventComments");

	// -------------------------家族活动-----------------------------
	// 创建家族活动
	public static final RequertFormat CreatFamilyActivity = new RequertFormat(0,
			"/app/familyActivity/creatFamilyActivity");

	// 查询当前活动
	public static final RequertFormat QueryCurrentActivities = new RequertFormat(
			0, "/app/familyActivity/queryCurrentActivities");

	// 查询历史活动
	public static final RequertFormat QueryHistoryActivities = new RequertFormat(
			0, "/app/familyActivity/queryHistoryActivities");

	// 查询活动详情
	public static final RequertFormat QueryActivityDetail = new RequertFormat(0,
			"/app/familyActivity/queryActivityDetail");

	// 查询活动报名结果
	public static final RequertFormat QueryActivityEnrollResult = new RequertFormat(
			0, "/app/familyActivity/queryActivityEnrollResult");

	// 活动报名
	public static final RequertFormat ActivityEnroll = new RequertFormat(0,
			"/app/familyActivity/activityEnroll");

	// 查询家族树活动
	public static final RequertFormat queryFamilyTreeActivities = new RequertFormat(
			0, "/app/familyActivity/queryFamilyTreeActivities");

	// 删除家族活动
	public static final RequertFormat DeleteCallEvent = new RequertFormat(0,
			"/app/familyActivity/deleteFamilyActivity");

	// 更新家族活动
	public static final RequertFormat UpdateCallEvent = new RequertFormat(0,
			"/app/familyActivity/updateFamilyActivity");

	// -------------------------家庭成员的相册New-----------------------------
	// 家族树分页查询
	public static final RequertFormat FamilyTreePage = new RequertFormat(0,
			"/apptv/familytree/page");
	/**
	 * 家族树加入某群同意或拒绝
	 */
	public static final RequertFormat FamilyTreeAgree = new RequertFormat(0,
			"/apptv/familytree/active/agree");
	/**
	 * 确认或拒绝加入geraId家族群
	 */
	public static final RequertFormat agreeOrRefuseJoinGera = new RequertFormat(0,
			"/apptv/gera/member/join/req/handle");
	/**
	 * 查询我的邀请人信息
	 */
	public static final RequertFormat queryInviteInfo = new RequertFormat(0,
			"/apptv/familytree/invite/info/query");
	/**
	 * 查询我的可用爱心币总额
	 */
	public static final RequertFormat queryCredits = new RequertFormat(0,
			"/apptv/credits/self/query");
	/**
	 * 查询我的爱心币流水记录
	 */
	public static final RequertFormat queryCreditRecord = new RequertFormat(0,
			"/apptv/credits/history/query");

	// -------------------------家庭成员的相册-----------------------------
	// 查询家族树详情
	public static final RequertFormat queryFamilyTree = new RequertFormat(0,
			"/apptv/familyTree/queryFamilyTree");
	// 修改家族相册名称
	public static final RequertFormat updateFamilyTree = new RequertFormat(0,
			"/apptv/familyTree/updateFamilyTree");
	// 设置我的背景图
	public static final RequertFormat setMyBackgroundImg = new RequertFormat(0,
			"/apptv/familyShow/setMyBackgroundImg");
	// 查询我所加入的所有家族的信息
	public static final RequertFormat queryFamilyList = new RequertFormat(0,
			"/apptv/family/getFamilyList");

	// 获取投票详情
	public static final RequertFormat voteActivityDetail = new RequertFormat(0,
			"/apptv/commactivity/vote/detail");
	// 群组消息详情
	public static final RequertFormat groupNewsDetail = new RequertFormat(0,
			"/apptv/commactivity/groupnews/detail");
	// 获取活动报名详情
	public static final RequertFormat enrollActivityDetail = new RequertFormat(
			0, "/apptv/commactivity/enroll/detail");
	// 更新已经浏览过消息
	public static final RequertFormat groupNewsUpdate = new RequertFormat(0,
			"/apptv/commactivity/groupnews/brow/update");
	// 报名
	public static final RequertFormat enrollJoin = new RequertFormat(0,
			"/apptv/commactivity/enroll/join");
	// 查看投票结果
	public static final RequertFormat voteResult = new RequertFormat(0,
			"/apptv/commactivity/vote/record/list");
	// 进行投票
	public static final RequertFormat vote = new RequertFormat(0,
			"/apptv/commactivity/vote/record/add");

	/**
	 * 查询当前用户本周已签到的签到信息
	 */
	public static final RequertFormat getUserSignInRecordForThisWeek = new RequertFormat(
			0, "/apptv/usersignin/records/query/thisweek");

	/**
	 * 签到
	 */
	public static final RequertFormat checkUserSignIn = new RequertFormat(0,
			"/apptv/usersignin/signin/create");

	/**
	 * vIP尊享
	 */
	public static final RequertFormat queryUserVip = new RequertFormat(0,
			"/apptv/health/findUserVipInfo");

	/**
	 * gera服务店铺profile
	 */
	public static final RequertFormat geraStoreProfil = new RequertFormat(0,
			"/apptv/gera/staff/gerastore/profile");

	/**
	 * 商店实体更新
	 */
	public static final RequertFormat geraStoreProfilUpdate = new RequertFormat(
			0, "/apptv/gera/staff/gerastore/profile/update");

	/**
	 * 查询当前用户下所有收货地址
	 */
	public static final RequertFormat getShippingInfo = new RequertFormat(0,
			"/app/shopping/getShippingInfo");

	/**
	 * 查询收货地址
	 */
	public static final RequertFormat getShippingAddr = new RequertFormat(0,
			"/app/shopping/getShippingAddr");

	/**
	 * 新增收货地址
	 */
	public static final RequertFormat addShippingAddr = new RequertFormat(0,
			"/app/shopping/addShippingAddr");

	/**
	 * 修改收货地址
	 */
	public static final RequertFormat updateShippingAddr = new RequertFormat(0,
			"/app/shopping/updateShippingAddr");

	/**
	 * 删除收货地址
	 */
	public static final RequertFormat deleteShippingAddr = new RequertFormat(0,
			"/app/shopping/deleteShippingAddr");

	/**
	 * 设置默认收货地址
	 */
	public static final RequertFormat setDefaultShippingAddr = new RequertFormat(
			0, "/app/shopping/setDefaultShippingAddr");

	/**
	 * Under /app/familyShow/likes, the same branch as familyShowLike. The two differ only in the
	 * last segment, listbyuserid versus add, and both pass 0.
	 */
	public static final RequertFormat listbyuserid = new RequertFormat(0,
			"/app/familyShow/likes/listbyuserid");

	/**
	 * 查询某用户的相册
	 */
	public static final RequertFormat getFamilyShowsByPartyId = new RequertFormat(
			0, "/apptv/familyShow/findPageByKeyAndPartyId");

	/**
	 * 获取相册详细信息
	 */
	public static final RequertFormat getFamilyShowDetail = new RequertFormat(0,
			"/pub/familyShow/findById");

	/**
	 * Sits under /pub/familyShow, while getFamilyShowsByPartyId uses /apptv/familyShow with the
	 * longer last segment findPageByKeyAndPartyId.
	 */
	public static final RequertFormat getFamilyShows = new RequertFormat(0,
			"/pub/familyShow/findPageByKey");

	/**
	 * 发布相册
	 */
	public static final RequertFormat publishFamilyShow = new RequertFormat(0,
			"/app/familyShow/add");

	/**
	 * 点赞家族秀
	 */
	public static final RequertFormat familyShowLike = new RequertFormat(0,
			"/app/familyShow/likes/add");

	/**
	 * 家族秀评论
	 */
	public static final RequertFormat familyShowComment = new RequertFormat(0,
			"/app/familyShow/comment/add");

	/**
	 * 家族秀评论列表
	 */
	public static final RequertFormat familyShowComments = new RequertFormat(0,
			"/app/familyShow/comment/findPage");

	/**
	 * 点赞资讯
	 */
	public static final RequertFormat newsLikeAdd = new RequertFormat(0,
			"/apptv/news/favorites/add");

	/**
	 * 删除资讯点赞
	 */
	public static final RequertFormat newsLikeDel = new RequertFormat(0,
			"/apptv/news/favorites/delete");

	/**
	 * 查询某个人的所有点赞资讯列表-分页
	 */
	public static final RequertFormat newsLikeList = new RequertFormat(0,
			"/apptv/news/favorites/findByPartyId");

	/**
	 * 资讯 /推荐头条列表
	 */
	public static final RequertFormat findHeadlineNews = new RequertFormat(0,
			"/news/findHeadlineNews");

	/**
	 * 查询用户的资讯栏目
	 */
	public static final RequertFormat findCustmoerNewsCategoryList = new RequertFormat(
			0, "/news/findCustmoerNewsCategoryList");

	/**
	 * 资讯清单分页查询
	 */
	public static final RequertFormat newsPage = new RequertFormat(0,
			"/news/page");

	/**
	 * 根据资讯分类ID获取资讯列表
	 */
	public static final RequertFormat findNewsList = new RequertFormat(0,
			"/news/findNewsList");

	/**
	 * 资讯不带用户的Category
	 */
	public static final RequertFormat findNewsCategoryList = new RequertFormat(
			0, "/news/findNewsCategoryList");

	/**
	 * 健康报告查询
	 */
	public static final RequertFormat getNewHealthReport = new RequertFormat(0,
			"/app/health/getHealthReport");

	/**
	 * 查询资料历史记录
	 */
	public static final RequertFormat getAllHealthRecordHistory = new RequertFormat(
			0, "/app/health/getAllHealthRecordHistory");
	/**
	 * 查询资料历史记录New
	 */
	public static final RequertFormat getAllHealthRecordHistoryNew = new RequertFormat(
			0, "/app/health/getAllHealthRecordHistoryNew");

	/**
	 * 病历列表
	 */
	public static final RequertFormat getMedicalRecord = new RequertFormat(0,
			"/app/medicalrecord/findPageByKey");

	/**
	 * 创建病历本
	 */
	public static final RequertFormat addMedicalRecord = new RequertFormat(0,
			"/app/medicalrecord/add");

	/**
	 * 删除病历本
	 */
	public static final RequertFormat deleteMedicalRecord = new RequertFormat(
			0, "/app/medicalrecord/delete");

	/**
	 * 病历详情
	 */
	public static final RequertFormat detailMedicalRecord = new RequertFormat(0,
			"/app/medicalrecord/detail");

	/**
	 * 获取健康简要信息
	 */
	public static final RequertFormat getHealthDataBrife = new RequertFormat(0,
			"/app/health/getHealthDataBrife");

	/**
	 * 医疗养生->获取疾病详情
	 */
	public static final RequertFormat diseaseDetail = new RequertFormat(0,
			"/pub/health/hospital/disease/detail");

	/**
	 * 医疗养生->获取食疗养生详情
	 */
	public static final RequertFormat pediaDetail = new RequertFormat(0,
			"/pub/health/hospital/pedia/detail");

	/**
	 * 医疗养生->创建诊疗会话
	 */
	public static final RequertFormat diagnoseSessionCreate = new RequertFormat(
			0, "/pub/health/hospital/diagnose/session/create");

	/**
	 * 医疗养生->创建诊病疾病中间表的诊疗记录
	 */
	public static final RequertFormat diagnoseSessionCreateAgain = new RequertFormat(
			0, "/pub/health/hospital/diagnose/session/item/create");

	/**
	 * 医疗养生->食材推荐
	 */
	public static final RequertFormat pediaList = new RequertFormat(0,
			"/pub/health/hospital/pedia/recommand");

	/**
	 * 获取家庭相册列表
	 */
	public static final RequertFormat familyPicture = new RequertFormat(0,
			"/apptv/familypicture/findPageByKey");

	/**
	 * 获取家族树相册分组
	 */
	public static final RequertFormat familyTreeAlbumGroupBy = new RequertFormat(
			0, "/apptv/familytreepicture/findFamilyTreePictureGroupBy");

	/**
	 * 获取某个家族树自己的相册列表
	 */
	public static final RequertFormat familyTreePicByPartyId = new RequertFormat(
			0, "/apptv/familytreepicture/findPageByPartyId");

	/**
	 * 获取我所有的专属相册
	 */
	public static final RequertFormat findPageByPartyId = new RequertFormat(0,
			"/app/picture/findPageByPartyId");

	/**
	 * App增加家庭相册
	 */
	public static final RequertFormat AddFamilyPicture = new RequertFormat(0,
			"/apptv/familypicture/add");

	/**
	 * App发布图片评论
	 */
	public static final RequertFormat CreatePictureComment = new RequertFormat(
			0, "/apptv/familypicture/comment/add");

	/**
	 * App获取我的图片的评论列表
	 */
	public static final RequertFormat FindPictureComment = new RequertFormat(0,
			"/pub/familypicture/comment/findPage");

	/**
	 * App删除自己的图片
	 */
	public static final RequertFormat DeleteFamilyPicture = new RequertFormat(0,
			"/app/familypicture/delete");

	/**
	 * App批量删除图片
	 */
	public static final RequertFormat DeleteFamilyPicturedeletelist = new RequertFormat(
			0, "/apptv/familypicture/deletelist");

	/**
	 * App点赞
	 */
	public static final RequertFormat LikeFamilyPicture = new RequertFormat(0,
			"/apptv/familypicture/likes/add");

	/**
	 * 医疗养生->根据疾病查询具体药品及疗法
	 */
	public static final RequertFormat treatDetail = new RequertFormat(0,
			"/pub/health/hospital/treat/detail");

	/**
	 * 大事件点赞
	 */
	public static final RequertFormat BigEventLike = new RequertFormat(0,
			"/app/familyMemberEvent/likes/add");

	/***
	 * 第三方机构调用线上诊疗服务，发起诊疗会话 处方购买
	 */
	public static final RequertFormat thirdpartyCreate = new RequertFormat(0,
			"/apptv/health/hospital/diagnose/session/item/thirdparty/create");

	/***
	 * 建立关注
	 */
	public static final RequertFormat CreateAttention = new RequertFormat(0,
			"/apptv/health/attention/create");

	/***
	 * 取消关注
	 */
	public static final RequertFormat DeleteAttention = new RequertFormat(0,
			"/apptv/health/attention/delete");

	/**
	 * 获取电子书书籍分类
	 */
	public static final RequertFormat getBookCategory = new RequertFormat(0,
			"/apptv/book/category");

	/**
	 * personSimpleInfo
	 */
	public static final RequertFormat personSimpleInfo = new RequertFormat(0,
			"/apptv/person/findPersonSimpleInfoByMobile");

	// 家族树
	public static final RequertFormat FamilyMemberList = new RequertFormat(0,
			"/apptv/familytree/member/list");

	/**
	 * FamilyMemberOtherList and getAddFamilyMemberOtherList2 differ in path only by the trailing
	 * 2, and both pass 0, so only the field chosen tells the two requests apart.
	 */
	public static final RequertFormat FamilyMemberOtherList = new RequertFormat(
			0, "/apptv/family/getAddFamilyMemberOtherList");

	public static final RequertFormat getAddFamilyMemberOtherList2 = new RequertFormat(
			0, "/apptv/family/getAddFamilyMemberOtherList2");

	/**
	 * App新增家族树2相册
	 */
	public static final RequertFormat AddFamilyTreePicture = new RequertFormat(
			0, "/apptv/familytreepicture/add");

	/**
	 * 获取家族信息
	 */
	public static final RequertFormat getFamilyDetail = new RequertFormat(0,
			"/apptv/family/getFamilyDetail");

	/**
	 * 更新家族群名称 更改家族群要求
	 */
	public static final RequertFormat updateFamilyInfo = new RequertFormat(0,
			"/apptv/family/updateFamilyInfo");

	/**
	 * 邀请家族群成员 （短信）
	 */
	public static final RequertFormat inviteWithSms = new RequertFormat(0,
			"/apptv/family/inviteWithSms");

	/**
	 * 查询关系类型列表
	 */
	public static final RequertFormat queryRelativeTypeList = new RequertFormat(
			0, "/apptv/family/queryRelativeTypeList");

	/**
	 * 查询关系是否有配偶
	 */
	public static final RequertFormat queryIsMarriedByRelatvieId = new RequertFormat(
			0, "/apptv/family/queryIsMarriedByRelatvieId");

	/**
	 * 查询家族群中存不存在指定关系
	 */
	public static final RequertFormat hasSpecialRelative = new RequertFormat(0,
			"/apptv/family/hasSpecialRelative");

	/**
	 * 用户提交身份信息设置
	 */
	public static final RequertFormat appSubmitDatas = new RequertFormat(0,
			"/app/tvadminbind/appSubmitDatas");

	/**
	 * 健康首页
	 */
	public static final RequertFormat getHealthDashboard = new RequertFormat(0,
			"/apptv/health/getHealthDashboard");

	/**
	 * 从我的家族群中踢人
	 */
	public static final RequertFormat deletePartyFromFamily = new RequertFormat(
			0, "/apptv/family/deletePartyFromFamily");

	/**
	 * 退出家族群
	 */
	public static final RequertFormat leaveFamily = new RequertFormat(0,
			"/apptv/family/leaveFamily");

	/**
	 * 删除关系
	 */
	public static final RequertFormat removeRelation = new RequertFormat(0,
			"/apptv/family/removeRelation");

	/**
	 * 爱心保管箱接口
	 */
	public static final RequertFormat addServiceRequirement = new RequertFormat(
			0, "/apptv/addServiceRequirement");

	/**
	 * 获取爱心保管箱产品ID
	 */
	public static final RequertFormat getQinbanBoxProductId = new RequertFormat(
			0, "/apptv/qbsyscfg/getQinbanBoxProductId");

	/**
	 * 查询我的或我家族中最近的亲人
	 */
	public static final RequertFormat queryClosestRelatvies = new RequertFormat(
			0, "/apptv/familyTree/queryClosestRelatvies");

	/**
	 * 手动邀请accept或reject
	 */
	public static final RequertFormat manualMemberReply = new RequertFormat(0,
			"/apptv/family/manualMember/reply");

	/**
	 * 查询可添加的家族组信息
	 */
	public static final RequertFormat manualMemberList = new RequertFormat(0,
			"/apptv/family/manualMember/canAddList");
	/**
	 * 手动新增家族树成员核心接口
	 */
	public static final RequertFormat manualMemberAdd = new RequertFormat(0,
			"/apptv/family/manualMember/add");

	/**
	 * 检查并获取我与chattingPartyId相关的家族树人
	 */
	public static final RequertFormat checkAndFindFamilyTreeSameMember = new RequertFormat(
			0, "/im-busi/app/friend/checkAndFindFamilyTreeSameMember");

	/**
	 * 查询我的或我们所有家族树成员列表
	 */
	public static final RequertFormat getShareTvUserList = new RequertFormat(0,
			"/im-busi/app/friend/listTV");

	/**
	 * 进行家族秀分享转发
	 */
	public static final RequertFormat shareFamilyShow = new RequertFormat(0,
			"/app/familyShow/forward/add");

	// --------------------愿望--------------------
	/**
	 * 查询愿望（家族零售商品）的一级分类
	 */
	public static final RequertFormat findWishGift = new RequertFormat(0,
			"/apptv/familygift/findGiftCategoryByParentId");

	/**
	 * 查询愿望（home）-某一个二级分类详情包括封面照和商品描述
	 */
	public static final RequertFormat findWishTypeDetail = new RequertFormat(0,
			"/apptv/familygift/findGiftCategoryById");

	/**
	 * 发布愿望
	 */
	public static final RequertFormat addFamilyWish = new RequertFormat(0,
			"/apptv/familygift/add");

	/**
	 * 查询家族群图片列表
	 */
	public static final RequertFormat findFamilyImgs = new RequertFormat(0,
			"/apptv/family/findFamilyImgs");

	// ---------------疫苗群Start----------------------
	/**
	 * 获取儿童列表
	 */
	public static final RequertFormat getChildList = new RequertFormat(0,
			"/apptv/vaccine/findMyCanSeeVaccineBookChildren");

	/**
	 * 获取宝贝的疫苗
	 */
	public static final RequertFormat getChildVaccine = new RequertFormat(0,
			"/apptv/vaccine/findVaccineBookListVO");

	/**
	 * 新增宝贝
	 */
	public static final RequertFormat addBaby = new RequertFormat(0,
			"/apptv/vaccine/createVaccineTargetPerson");

	/**
	 * 查询疫苗是否注射情况 0未注射
	 */
	public static final RequertFormat findVaccineStatus = new RequertFormat(0,
			"/apptv/vaccine/findVaccineStatusVOList");

	/**
	 * 创建或者更新疫苗注射情况
	 */
	public static final RequertFormat updateVaccineStatus = new RequertFormat(0,
			"/apptv/vaccine/createOrUpdateVaccineStatus");

	/**
	 * 更新宝贝信息
	 */
	public static final RequertFormat updateBabyInfo = new RequertFormat(0,
			"/apptv/vaccine/updateChildProfile");
	// --------------------疫苗群end------------------------

	/**
	 * 查询热门搜索
	 */
	public static final RequertFormat findHotSearch = new RequertFormat(0,
			"/pub/familyShow/findHotSearch");

	// ---------------健康经络--------------start
	/**
	 * 食谱推荐
	 */
	public static final RequertFormat todaySuggestFoodBook = new RequertFormat(
			0, "/apptv/health/healthFood/todaySuggestFoodBook");

	/**
	 * 食物禁忌建议
	 */
	public static final RequertFormat foodRestrictionSuggest = new RequertFormat(
			0, "/apptv/health/healthFood/foodRestrictionSuggest");

	/**
	 * 热门食谱推荐
	 */
	public static final RequertFormat hotFoodBookSuggest = new RequertFormat(0,
			"/apptv/health/healthFood/hotFoodBookSuggest");

	/**
	 * 查询营养元素list
	 */
	public static final RequertFormat nutrientElementList = new RequertFormat(0,
			"/apptv/health/healthFood/nutrientElementList");

	/**
	 * 查询食材分类
	 */
	public static final RequertFormat wikiTypeList = new RequertFormat(0,
			"/apptv/health/healthFood/wikiTypeList");

	/**
	 * 分页查询食谱
	 */
	public static final RequertFormat foodBookPageQuery = new RequertFormat(0,
			"/apptv/health/healthFood/foodBookPageQuery");

	/**
	 * 条件分页查询食材
	 */
	public static final RequertFormat healthFoodPageQuery = new RequertFormat(0,
			"/apptv/health/healthFood/healthFoodPageQuery");

	/**
	 * 获取健康食材的Tab标签
	 */
	public static final RequertFormat findProperAndRestrictionTabLabel = new RequertFormat(
			0, "/apptv/health/healthFood/findProperAndRestrictionTabLabel");

	/**
	 * 获取健康食材的Tab标签的数据
	 */
	public static final RequertFormat findProperAndRestrictionTabData = new RequertFormat(
			0, "/apptv/health/healthFood/findProperAndRestrictionTabData");

	/**
	 * 食谱详情
	 */
	public static final RequertFormat foodBookDetail = new RequertFormat(0,
			"/apptv/health/healthFood/foodBookDetail");

	/**
	 * 食材详情
	 */
	public static final RequertFormat healthFoodDetail = new RequertFormat(0,
			"/apptv/health/healthFood/healthFoodDetail");

	/**
	 * 根据营养元素查询食谱
	 */
	public static final RequertFormat nutrientElementFood = new RequertFormat(0,
			"/apptv/health/healthFood/nutrientElementFood");

	/**
	 * 根据食材名称查询
	 */
	public static final RequertFormat findHealthFoodRestrictionPage = new RequertFormat(
			0, "/apptv/health/healthFood/findHealthFoodRestrictionPage");

	/**
	 * 根据食材品名查询关联食谱
	 */
	public static final RequertFormat findHealthFoodCookBookPage = new RequertFormat(
			0, "/apptv/health/healthFood/findHealthFoodCookBookPage");

	/**
	 * 食谱点赞
	 */
	public static final RequertFormat createFoodBookLike = new RequertFormat(0,
			"/apptv/health/healthFood/createFoodBookLike");

	/**
	 * 食谱收藏
	 */
	public static final RequertFormat createFoodBookFav = new RequertFormat(0,
			"/apptv/health/healthFood/createFoodBookFav");

	/**
	 * 烹饪步骤创建
	 */
	public static final RequertFormat createCookBookShow = new RequertFormat(0,
			"/apptv/health/healthFood/createCookBookShow");

	/**
	 * 烹饪步骤点赞
	 */
	public static final RequertFormat createCookBookShowLike = new RequertFormat(
			0, "/apptv/health/healthFood/createCookBookShowLike");

	/**
	 * 查询烹饪步骤评论
	 */
	public static final RequertFormat findCookBookShowCommentPage = new RequertFormat(
			0, "/apptv/health/healthFood/findCookBookShowCommentPage");

	/**
	 * 烹饪步骤评论
	 */
	public static final RequertFormat createCookBookShowComment = new RequertFormat(
			0, "/apptv/health/healthFood/createCookBookShowComment");

	/**
	 * 获取烹饪步骤
	 */
	public static final RequertFormat findRandomCookBookShowVoList = new RequertFormat(
			0, "/apptv/health/healthFood/findRandomCookBookShowVoList");

	/**
	 * 获取热门搜索
	 */
	public static final RequertFormat foodHotSearch = new RequertFormat(0,
			"/apptv/health/healthFood/hotSearch");

	/**
	 * 查询食材分类下的食材
	 */
	public static final RequertFormat findWikiBasePage = new RequertFormat(0,
			"/apptv/health/healthFood/findWikiBasePage");

	/**
	 * 查询收藏食谱列表
	 */
	public static final RequertFormat findCookBookFavList = new RequertFormat(
			0, "/apptv/health/healthFood/findCookBookFavList");

	/**
	 * 推荐商品中查询收藏商品列表
	 */
	public static final RequertFormat findFav = new RequertFormat(0,
			"/apptv/product/fav/findFav");

	/**
	 * 删除收藏食谱
	 */
	public static final RequertFormat deleteFoodBookFav = new RequertFormat(0,
			"/apptv/health/healthFood/deleteFoodBookFav");

	// ---------------健康经络------------end

	/**
	 * 意见反馈-查询意见反馈类型
	 */
	public static final RequertFormat getFeedBackType = new RequertFormat(0,
			"/apptv/setting/feedback/getFeedBackType");

	/**
	 * 意见反馈-查询服务反馈类型
	 */
	public static final RequertFormat getServiceFeedBackType = new RequertFormat(
			0, "/apptv/setting/feedback/getServiceFeedBackType");

	/**
	 * GetFansFollowPersonInfo
	 */
	public static final RequertFormat fansFollowPersonInfo = new RequertFormat(
			0, "/apptv/familyShow/fansFollowPersonInfo");

	/**
	 * 意见反馈-表单提交
	 */
	public static final RequertFormat submitFeedBackDetail = new RequertFormat(
			0, "/apptv/setting/feedback/submitFeedBackDetail");

	/**
	 * 查询家族成员详情
	 */
	public static final RequertFormat getFamilyMemberInfo = new RequertFormat(0,
			"/pub/familyTree/getFamilyMemberInfo");

	/**
	 * 更新家族成员详情
	 */
	public static final RequertFormat updateFamilyMemberInfo = new RequertFormat(
			0, "/apptv/familyTree/updateFamilyMemberInfo");

	/**
	 * 关注/取消
	 */
	public static final RequertFormat createOrDeleteFollow = new RequertFormat(
			0, "/apptv/familyShow/createOrDeleteFollow");

	/**
	 * 获取我的关注列表
	 */
	public static final RequertFormat getMyFollowList = new RequertFormat(0,
			"/apptv/familyShow/followList");

	/**
	 * 查询我的粉丝列表
	 */
	public static final RequertFormat getMyFansList = new RequertFormat(0,
			"/apptv/familyShow/fansList");

	/**
	 * 页面加载-投诉类型
	 */
	public static final RequertFormat complainTypes = new RequertFormat(0,
			"/apptv/person/complainTypes");

	/**
	 * 创建投诉
	 */
	public static final RequertFormat complain = new RequertFormat(0,
			"/apptv/person/complain");

	/**
	 * 1-查询备选管理员
	 */
	public static final RequertFormat queryAlternativeAdmins = new RequertFormat(
			0, "/apptv/familyTree/queryAlternativeAdmins");
	/**
	 * 3-新增家族树管理员
	 */
	public static final RequertFormat addFamilTreeAdmin = new RequertFormat(0,
			"/apptv/familyTree/addFamilTreeAdmin");
	/**
	 * 7.移交家族树管理员权限
	 */
	public static final RequertFormat transferFamilTreeAdmin = new RequertFormat(
			0, "/apptv/familyTree/transferFamilTreeAdmin");

	/**
	 * 获取星座或者生肖列表
	 */
	public static final RequertFormat getZodiacOrStarList = new RequertFormat(0,
			"/apptv/person/getZodiacOrStarList");

	/**
	 * 图片识别图片数据
	 */
	public static final RequertFormat uploadImgAndGetResult = new RequertFormat(
			0, "/app/health/peeDoctor/uploadImgAndGetResult");

	/**
	 * 查询个人下的家族群成员、个人信息
	 */
	public static final RequertFormat findGeraMembers = new RequertFormat(0,
			"/app/findGeraMembers");

	/**
	 * 查询检测项详情
	 */
	public static final RequertFormat getCheckItemDetail = new RequertFormat(0,
			"/app/health/peeDoctor/getCheckItemDetail");

	/**
	 * 新增宝宝或新增精灵
	 */
	public static final RequertFormat addOrUpdateMember = new RequertFormat(0,
			"/app/geraMember/addOrUpdateMember");

	/**
	 * 删除宝宝或成员
	 */
	public static final RequertFormat deleteMember = new RequertFormat(0,
			"/app/geraMember/deleteMember");

	/**
	 * 人脸识别注册成员（上传图片）
	 */
	public static final RequertFormat registMember = new RequertFormat(0,
			"/app/geraMember/faceRecognition/registMember");

	/**
	 * 宝宝或新增精灵 ------查询成员
	 */
	public static final RequertFormat queryMember = new RequertFormat(0,
			"/app/geraMember/queryMember");

	/**
	 * 图片匹配
	 */
	public static final RequertFormat findByImg = new RequertFormat(0,
			"/app/geraMember/faceRecognition/findByImg");

	/**
	 * 完善个人信息
	 */
	public static final RequertFormat newUpdate = new RequertFormat(0,
			"/app/person/self/newUpdate");

	/**
	 * 查询当前用户职业列表
	 */
	public static final RequertFormat getOccupationList = new RequertFormat(0,
			"/apptv/person/getOccupationList");

	/**
	 * 查询当前用户的就诊人
	 */
	public static final RequertFormat getTodayPeeCheckCustomer = new RequertFormat(
			0, "/app/health/peeDoctor/getTodayPeeCheckCustomer");

	/**
	 * 最近就诊记录列表查询
	 */
	public static final RequertFormat queryRecentPeeChecRecord = new RequertFormat(
			0, "/app/health/peeDoctor/queryRecentPeeChecRecord");

	/**
	 * 根据手机号查询小孩/成员列表（家庭成员角色）
	 */
	public static final RequertFormat queryMemberByMobilepartyId = new RequertFormat(
			0, "/app/geraMember/queryMemberByMobile");

	/**
	 * App查询我的家族树名称和家族树头像
	 */
	public static final RequertFormat queryUserFamilyTreeNameAndImg = new RequertFormat(
			0, "/apptv/familyTree/queryUserFamilyTreeNameAndImg");

	/**
	 * App查询家谱树可选名字列表
	 */
	public static final RequertFormat queryFamilyTreeNameNotalbeList = new RequertFormat(
			0, "/apptv/familyTree/queryFamilyTreeNameNotalbeList");

	/**
	 * App在家族树中新增名字
	 */
	public static final RequertFormat addFamilyTreeNotable = new RequertFormat(
			0, "/apptv/familyTree/addFamilyTreeNotable");

	/**
	 * 用户提交身份信息设置
	 */
	public static final RequertFormat appSubmitDatas1 = new RequertFormat(0,
			"/app/tvadminbind2/appSubmitDatas");

	/**
	 * 用户提交修改身份信息
	 */
	public static final RequertFormat updateUserBind = new RequertFormat(0,
			"/app/tvadminbind2/updateUserBind");
	/**
	 * 查询可提醒人列表
	 */
	public static final RequertFormat canRemindList = new RequertFormat(0,
			"/apptv/remind/canRemindList");
	/**
	 * 查询该亲戚配偶的亲戚信息
	 */
	public static final RequertFormat findSpouseRelativeInfoByRelativeId = new RequertFormat(
			0, "/apptv/family/findSpouseRelativeInfoByRelativeId");
	/**
	 * 好友申请-家族群id加人 (关键词添加人)
	 */
	public static final RequertFormat apply3 = new RequertFormat(0,
			"/im-busi/app/friend/apply3");
	/**
	 * 查询个人最近检测记录
	 */
	public static final RequertFormat findPersonRecentRecords = new RequertFormat(
			0, "/app/health/peeDoctor/findPersonRecentRecords");
	/**
	 * 查询糖尿病风险评估或阴阳指质结果
	 */
	public static final RequertFormat findReportDetailByReportId = new RequertFormat(
			0, "/app/health/peeDoctor/findReportDetailByReportId");
	/**
	 * 删除家族秀
	 */

	public static final RequertFormat familyShowDelete = new RequertFormat(0,
			"/app/familyShow/delete");

	/**
	 * 查询健康商品清单
	 */
	public static final RequertFormat findTyHealthProductList = new RequertFormat(
			0, "/apptv/product/findTyHealthProductList");

	/**
	 * 听音乐->查询分类分类名称
	 */
	public static final RequertFormat appMusicHallMenuList = new RequertFormat(
			0, "/apptv/music/category");

	/**
	 * 听音乐->查询收藏列表
	 */

	public static final RequertFormat favFindByPartyId = new RequertFormat(0,
			"/apptv/music/favorites/findByPartyId");

	/**
	 * 听音乐->根据分类查询具体专辑列表
	 */

	public static final RequertFormat appMusicList = new RequertFormat(0,
			"/pub/musicnew/list");

	/**
	 * 听音乐->听音乐
	 */

	public static final RequertFormat appMusicPlay = new RequertFormat(0,
			"/apptv/musicnew/detail");

	/**
	 * 听音乐->查看热播榜
	 */

	public static final RequertFormat recommandDetail = new RequertFormat(0,
			"/apptv/university/video/recommandDetail");

	/**
	 * 听音乐->查看音乐详细
	 */

	public static final RequertFormat musicDetail = new RequertFormat(0,
			"/apptv/musicnew/detail");

	/**
	 * 成长环->育儿套装目录列表树
	 */

	public static final RequertFormat findSuitList = new RequertFormat(0,
			"/apptv/buyinfo/findSuitList");

	/**
	 * 成长环 ->查找我的宝宝列表
	 */

	public static final RequertFormat findMyChildren = new RequertFormat(0,
			"/apptv/buyinfo/findMyChildren");

	/**
	 * 成长环->母婴商品购买（运营后台套餐ID）
	 */

	public static final RequertFormat createOrderFromProductId = new RequertFormat(
			0, "/apptv/shopping/createOrderFromProductId");

	/**
	 * 成长环->查询历史购买记录
	 */

	public static final RequertFormat findBuyHistory = new RequertFormat(0,
			"/apptv/buyinfo/findBuyHistory");

	/**
	 * 大学->查询电影收藏列表
	 */

	public static final RequertFormat queryMovieFavorites = new RequertFormat(
			0, "/apptv/university/video/queryMovieFavorites");

	/**
	 * 大学->大学电影收藏
	 */

	public static final RequertFormat addCollection = new RequertFormat(0,
			"/apptv/university/video/addCollection");

	/**
	 * 大学->大学电影取消收藏
	 */
	public static final RequertFormat cancellCollection = new RequertFormat(0,
			"/apptv/university/video/cancellCollection");

	/**
	 * 大学->阅读数据新版- 3.7. 查询获得mediaType记录
	 */
	public static final RequertFormat findByPartyId = new RequertFormat(0,
			"/apptv/content/reads/findByPartyId");

	/**
	 * 大学->阅读数据新版- 3.6. 新增阅读数据
	 */
	public static final RequertFormat addHistoryRecord = new RequertFormat(0,
			"/apptv/content/reads/add");

	/**
	 * 大学->阅读数据新版- 3.8. 删除阅读数据
	 */
	public static final RequertFormat deleteHistoryRecord = new RequertFormat(0,
			"/apptv/content/reads/delete");

	/**
	 * 听音乐 ->新版：分类，收藏+取消收藏
	 */
	public static final RequertFormat favoritesAdd = new RequertFormat(0,
			"/apptv/music/favorites/add");

	/**
	 * Pairs with favoritesAdd: under /apptv/music/favorites, the two paths differ only in the last
	 * segment, add versus delete. favFindByPartyId reads from the same favorites branch.
	 */
	public static final RequertFormat favoritesDelete = new RequertFormat(0,
			"/apptv/music/favorites/delete");

	/**
	 * 学堂->查询影视分类列表新版
	 */
	public static final RequertFormat queryCategoryList = new RequertFormat(0,
			"/apptv/university/video/queryCategoryList");

	/**
	 * 学堂->查询专辑列表(收藏列表)新版
	 */
	public static final RequertFormat querAlbumList = new RequertFormat(0,
			"/apptv/university/video/querAlbumList");

	/**
	 * 学堂->查询专辑分集详情新版
	 */
	public static final RequertFormat querAlbumDetail = new RequertFormat(0,
			"/apptv/university/video/querAlbumDetail");

	/**
	 * 学堂->根据条件查询视频列表新版
	 */
	public static final RequertFormat querVideoList = new RequertFormat(0,
			"/apptv/university/video/querVideoList");

	/**
	 * 学堂->根据条件查询单部电影详情新版
	 */
	public static final RequertFormat querMovieDetail = new RequertFormat(0,
			"/apptv/university/video/querMovieDetail");

	/**
	 * 大学->creat order for movie
	 */
	public static final RequertFormat createOrderFromMovieAlbumId = new RequertFormat(
			0, "/apptv/shopping/createOrderFromMovieAlbumId");

	/**
	 * 资讯中心->获取省台资讯
	 */
	public static final RequertFormat queryPlatNewsList = new RequertFormat(0,
			"/app/platnews/list");

	/**
	 * 查询设备蓝牙信息
	 */
	public static final RequertFormat findEquipmentBluetooth = new RequertFormat(
			0, "/apptv/qbsyscfg/findEquipmentBluetooth");

	/**
	 * 形体检测，身体基数存储
	 */
	public static final RequertFormat addBodyBasics = new RequertFormat(0,
			"/app/health/addBodyBasics");

	/**
	 * 形体检测，查询，身体基数类型
	 */
	public static final RequertFormat findBodyBasicsTypeByKey = new RequertFormat(
			0, "/app/health/findBodyBasicsTypeByKey");

	/**
	 * 形体检测，查询用户身体基数
	 */
	public static final RequertFormat findBodyBasicsByType = new RequertFormat(
			0, "/app/health/findBodyBasicsByType");

	/**
	 * 查询健康数据
	 */
	public static final RequertFormat getHealthBodyDataVO = new RequertFormat(0,
			"/app/health/getHealthBodyDataVO");

	/**
	 * 查询蓝牙健康商品清单
	 */
	public static final RequertFormat findTyBluetoothHealthProductList = new RequertFormat(
			0, "/apptv/product/findTyBluetoothHealthProductList");

	/**
	 * 个人中心-我的关注-排序新增接口
	 */
	public static final RequertFormat changeHealthAttentionOrder = new RequertFormat(
			0, "/apptv/health/attention/changeHealthAttentionOrder");

	/**
	 * 收藏商品
	 */
	public static final RequertFormat createFav = new RequertFormat(0,
			"/apptv/product/fav/createFav");

	/**
	 * 取消收藏商品
	 */
	public static final RequertFormat deleteFav = new RequertFormat(0,
			"/apptv/product/fav/deleteFav");

	/**
	 * 爱心卡-查询当前用户优惠券清单
	 */
	public static final RequertFormat getVoucherCard = new RequertFormat(0,
			"/apptv/voucher/getVoucherCard");

	/**
	 * 根据某个商品查询可使用的卡券列表
	 */
	public static final RequertFormat findCanGetVoucherByProductId = new RequertFormat(
			0, "/apptv/voucher/findCanGetVoucherByProductId");

	/**
	 * 查询用户的购物车商品数量
	 */
	public static final RequertFormat findShoppingCartsProductCount = new RequertFormat(
			0, "/app/shopping/findShoppingCartsProductCount");

	/**
	 * 根据某个购物车ID查询可使用的卡券列表
	 */
	public static final RequertFormat findCanGetVoucherByShoppingListId = new RequertFormat(
			0, "/apptv/voucher/findCanGetVoucherByShoppingListId");

	/**
	 * 查询我的卡券
	 */
	public static final RequertFormat findMyVoucherCards = new RequertFormat(0,
			"/apptv/voucher/findMyVoucherCards");

	/**
	 * 查询所选商品信息
	 */
	public static final RequertFormat calcSelectedProductsPrice = new RequertFormat(
			0, "/apptv/order2/calcSelectedProductsPrice");

	/**
	 * 优惠券可使用列表
	 */
	public static final RequertFormat findMyVoucherCardsBySelectedProducts = new RequertFormat(
			0, "/apptv/voucher/findMyVoucherCardsBySelectedProducts");

	/**
	 * 查询商品购买的发票类别信息
	 */
	public static final RequertFormat findInvoiceContentTypes = new RequertFormat(
			0, "/apptv/order2/findInvoiceContentTypes");

	/**
	 * 查询购物车销售门店按照门店分组清单
	 */
	public static final RequertFormat shoppinglistItemsGroupByStore = new RequertFormat(
			0, "/app/shopping/shoppinglistItemsGroupByStore");
	/**
	 * 查询当前订单的发票历史
	 */
	public static final RequertFormat findMyOrderInvoice = new RequertFormat(0,
			"/apptv/order2/findMyOrderInvoice");
	/**
	 * 新增和更新订单发票
	 */
	public static final RequertFormat createOrUpdateOrderInvoice = new RequertFormat(
			0, "/apptv/order2/createOrUpdateOrderInvoice");
	/**
	 * 删除当前个人选中的发票
	 */
	public static final RequertFormat deleteInvoice = new RequertFormat(0,
			"/apptv/order2/deleteInvoice");

	/**
	 * 查询我的最新的健康日志
	 */
	public static final RequertFormat findNewestHealthDataList = new RequertFormat(
			0, "/apptv/health/findNewestHealthDataList");

	/**
	 * 查询当前用户的健康数据
	 */
	public static final RequertFormat findNewestHealthData = new RequertFormat(0,
			"/apptv/health/findNewestHealthData");

	/**
	 * APP首页需要的头像和昵称
	 */
	public static final RequertFormat myTabBasicInfo = new RequertFormat(0,
			"/app/myTabBasicInfo");

	/**
	 * bindHealthDeviceNet targets the path ending in bindHealthDevice2, while bindHealthDevice on
	 * the next constant targets the path without the 2. The Net suffix in the field name does not
	 * appear in its path.
	 */
	public static final RequertFormat bindHealthDeviceNet = new RequertFormat(0,
			"/apptv/healthDevBind/bindHealthDevice2");

	/**
	 * Shares the /apptv/healthDevBind branch with findBoundProducts, addOrReplaceHealthDevUser and
	 * deleteHealthDeviceBind further down, all of which pass 0.
	 */
	public static final RequertFormat bindHealthDevice = new RequertFormat(0,
			"/apptv/healthDevBind/bindHealthDevice");

	/**
	 * 查询设备轨迹日期列表
	 */
	public static final RequertFormat getAiqianguaTrailDateList = new RequertFormat(
			0, "/apptv/device/aiqiangua/getAiqianguaTrailDateList");

	/**
	 * 35.查询所有已绑定设备，以及其基本信息
	 */
	public static final RequertFormat findBoundProducts = new RequertFormat(0,
			"/apptv/healthDevBind/findBoundProducts");

	/**
	 * 按分类查询内容广告页
	 */
	public static final RequertFormat findByCategory = new RequertFormat(0,
			"/apptv/contentadpage/findByCategory");

	/**
	 * 新增或替换测量人信息
	 */
	public static final RequertFormat addOrReplaceHealthDevUser = new RequertFormat(
			0, "/apptv/healthDevBind/addOrReplaceHealthDevUser");

	/**
	 * 删除健康设备绑定
	 */
	public static final RequertFormat deleteHealthDeviceBind = new RequertFormat(
			0, "/apptv/healthDevBind/deleteHealthDeviceBind");

	// begin--------------订单--------------

	/**
	 * 获取订单信息
	 */
	public static final RequertFormat findOrderDetail = new RequertFormat(0,
			"/apptv/order2/findOrderDetail");
	/**
	 * 取消订单
	 */
	public static final RequertFormat cancelOrder = new RequertFormat(0,
			"/app/shopping/cancelOrder");

	/**
	 * 查询物流信息
	 */
	public static final RequertFormat getNoInfoList = new RequertFormat(0,
			"/apptv/order2/getNoInfoList");
	/**
	 * 查询物流信息
	 */
	public static final RequertFormat findOrderShipProcess = new RequertFormat(0,
			"/apptv/order2/findOrderShipProcess");
	/**
	 * 完成订单
	 */
	public static final RequertFormat completeOrder = new RequertFormat(0,
			"/apptv/order2/completeOrder");
	/**
	 * 查询售后规则（需要退货的订单状态）
	 */
	public static final RequertFormat findAfterSaleRules = new RequertFormat(0,
			"/apptv/qbsyscfg/findAfterSaleRules");
	/**
	 * 申请退款
	 */
	public static final RequertFormat applyRefundOrder = new RequertFormat(0,
			"/apptv/order2/applyRefundOrder");
	/**
	 * 申请换货
	 */
	public static final RequertFormat changeProduct = new RequertFormat(0,
			"/apptv/order2/changeProduct");
	/**
	 * 删除订单
	 */
	public static final RequertFormat deleteOrder = new RequertFormat(0,
			"/app/shopping/deleteOrder");
	/**
	 * 根据关系关键字查询关系列表
	 */
	public static final RequertFormat findRelativeTypeKeywordList = new RequertFormat(
			0, "/apptv/family/findRelativeTypeKeywordList");
	/**
	 * 多人号码加好友
	 */
	public static final RequertFormat applyMulti = new RequertFormat(0,
			"/im-busi/app/friend/applyMulti");

	/**
	 * 更新通讯录信息
	 */
	public static final RequertFormat setInviteAddressBook = new RequertFormat(0,
			"/apptv/family/setInviteAddressBook");

	/**
	 * 为TV用户创建/修改 备注名称
	 */
	public static final RequertFormat updateTvRemarkName = new RequertFormat(0,
			"/apptv/family/updateTvRemarkName");

	/**
	 * (我的|他人)的关注集合
	 */
	public static final RequertFormat findHealthAttentionList = new RequertFormat(
			0, "/im-busi/app/friend/findHealthAttentionList");

	/**
	 * (我的|他人)的被关注人集合
	 */
	public static final RequertFormat healthAttentionMeList = new RequertFormat(
			0, "/im-busi/app/friend/healthAttentionMeList");

	/**
	 * 创建关注
	 */
	public static final RequertFormat attentionCreate = new RequertFormat(0,
			"/apptv/health/attention/create");
	/**
	 * 删除关注
	 */
	public static final RequertFormat deleteOther = new RequertFormat(0,
			"/apptv/health/attention/deleteOther");
	/**
	 * 删除关联
	 */
	public static final RequertFormat deleteTvUserRelation = new RequertFormat(
			0, "/app/tvadminbind2/deleteTvUserRelation");
	/**
	 * 处理关注请求（ACCEPTED/REFUSED）
	 */
	public static final RequertFormat handleAttentionRequest = new RequertFormat(
			0, "/apptv/health/attention/handleAttentionRequest");
	/**
	 * 健康数据已读
	 */
	public static final RequertFormat setHealthDataReaded = new RequertFormat(0,
			"/apptv/health/setHealthDataReaded");

	/**
	 * 收藏号码(大家庭)
	 */
	public static final RequertFormat notableAdd = new RequertFormat(0,
			"/apptv/nameinfo/notable/add");

	/**
	 * 页面跳转 更新定制信息 关系称呼头像
	 */
	public static final RequertFormat updateFamilyCustomImg = new RequertFormat(
			0, "/apptv/family/updateFamilyCustomImg");

	/**
	 * 页面跳转 清除更改的关系称呼或头像 使用默认的
	 */
	public static final RequertFormat clearFamilyCustomImg = new RequertFormat(0,
			"/apptv/family/clearFamilyCustomImg");

	/**
	 * 创建家族群-从通讯录中选择
	 */
	public static final RequertFormat createGroupChat = new RequertFormat(0,
			"/apptv/fg/create2");
	/**
	 * 增加家族群成员-从通讯录中选择
	 */
	public static final RequertFormat addMemberGroupChat = new RequertFormat(0,
			"/apptv/fg/member/add2");
	/**
	 * 家族群成员移除-从通讯录中选择
	 */
	public static final RequertFormat removeMemberGroupChat = new RequertFormat(
			0, "/apptv/fg/member/remove2");

	/**
	 * 家族群重命名/备注
	 */
	public static final RequertFormat updateGroupChatName = new RequertFormat(0,
			"/apptv/fg/update");

	/**
	 * 群成员退群
	 */
	public static final RequertFormat exitGroupChat = new RequertFormat(0,
			"/apptv/fg/exit");

	/**
	 * 群解散
	 */
	public static final RequertFormat dismissGroupChat = new RequertFormat(0,
			"/apptv/fg/dismiss");

	/**
	 * 更新健康设备备注名
	 */
	public static final RequertFormat deleteHealthDeviceBindtwo = new RequertFormat(
			0, "/apptv/healthDevBind/updateHealthDeviceRemarkName");

	/**
	 * 查询我的所加入的家族群列表
	 */
	public static final RequertFormat findMyFamilyGroups = new RequertFormat(0,
			"/apptv/fg/findMyFamilyGroups");
	// -------------------家政改版begin------------------------
	/**
	 * 获取常用城市
	 */
	public static final RequertFormat findHotCities = new RequertFormat(0,
			"/apptv/geo/findHotCities");
	/**
	 * 查询全部省/市/县三级联动
	 */
	public static final RequertFormat geoall = new RequertFormat(0,"/apptv/geo/all");

	/**
	 * 新增我的工作地点
	 */
	 public static final RequertFormat createMyWorkLocation = new RequertFormat(0, "/apptv/psyservice/account/createMyWorkLocation"); 
	/**
	 * 查询服务大类目列表
	 */
	 public static final RequertFormat findServiceBigCategoryLits = new RequertFormat(0, "/apptv/psyservice/findServiceBigCategoryLits"); 
	/**
	 * 查询某个区域下所有人员可接单的产品
	 */
	 public static final RequertFormat findServiceProductList = new RequertFormat(0, "/apptv/psyservice/findServiceProductList"); 
	/**
	 * 查询我的工作地点
	 */
	 public static final RequertFormat findMyWorkLocation = new RequertFormat(0, "/apptv/psyservice/account/findMyWorkLocation"); 
	/**
	 * 查询基于经纬度和半径下有接单的人的受欢迎的产品
	 */
	 public static final RequertFormat findRecommendServiceProductList = new RequertFormat(0, "/apptv/psyservice/findRecommendServiceProductList"); 
	/**
	 * 查询基于产品和和接单人的时间列表
	 */
	 public static final RequertFormat productTimeList = new RequertFormat(0, "/apptv/psyservice/findServiceCanAppointmentInfoAndConsultMethod"); 
	/**
	 * 根据所选择的时间表查詢服务产品ID查询产品详情价格和图片
	 */
	 public static final RequertFormat findServiceProductDetail = new RequertFormat(0, "/apptv/psyservice/findServiceProductDetail"); 
	/**
	 * 创建家政服务订单
	 */
	 public static final RequertFormat createPsyServiceOrder = new RequertFormat(0, "/apptv/psyservice/createPsyServiceOrder"); 
	/**
	 * 创建服务订单
	 */
	 public static final RequertFormat createServiceOrder = new RequertFormat(0, "/apptv/psyservice/createServiceOrder"); 
	/**
	 * 查询用户订单
	 */
	 public static final RequertFormat findServiceOrdersByCustomer = new RequertFormat(0, "/apptv/psyservice/findServiceOrdersByCustomer"); 
	/**
	 * 查询用户订单详情
	 */
	 public static final RequertFormat findServiceOrderDetailByCustomer = new RequertFormat(0, "/apptv/psyservice/findServiceOrderDetailByCustomer"); 
	/**
	 * 家政下单用户取消订单
	 */
	 public static final RequertFormat psyserviceCancelOrder = new RequertFormat(0, "/apptv/psyservice/cancelOrder"); 
	/**
	 * 检查当前用户是否绑定了设备，如绑定了返回对应设备的绑定ID
	 */
	 public static final RequertFormat checkHealthDeviceBind = new RequertFormat(0, "/apptv/healthDevBind/checkHealthDeviceBind"); 
	// -------------------家政改版end------------------------

	/**
	 * 获取设备信息
	 */
	public static final RequertFormat getDeviceInfo = new RequertFormat(0,
			"/apptv/device/aiqiangua/getDeviceInfo");

	/**
	 * 查询设备围栏列表
	 */
	public static final RequertFormat getAiqianguaFencesList = new RequertFormat(
			0, "/apptv/device/aiqiangua/getAiqianguaFencesList");

	/**
	 * 编辑围栏
	 */
	public static final RequertFormat setAiqianguaFences = new RequertFormat(0,
			"/apptv/device/aiqiangua/setAiqianguaFences");

	/**
	 * 修改设备(别名、BBID)--新
	 */
	public static final RequertFormat setDeviceInfo = new RequertFormat(0,
			"/apptv/device/aiqiangua/setDeviceInfo");

	/**
	 * 查询设备告警分类列表
	 */
	public static final RequertFormat getAlertCategoryList = new RequertFormat(
			0, "/apptv/device/aiqiangua/getAlertCategoryList");

	/**
	 * 删除设备告警
	 */
	public static final RequertFormat delAiqianguaAlert = new RequertFormat(0,
			"/apptv/device/aiqiangua/delAiqianguaAlert");

	/**
	 * 查询设备告警列表
	 */
	public static final RequertFormat getAiqianguaAlertList = new RequertFormat(
			0, "/apptv/device/aiqiangua/getAiqianguaAlertList");

	/**
	 * 设置设备告警字段
	 */
	public static final RequertFormat setAiqianguaAlert = new RequertFormat(0,
			"/apptv/device/aiqiangua/setAiqianguaAlert");

	/**
	 * 根据某个设备绑定的人员分配查询设备APP具体要可以操作某些接口
	 */
	public static final RequertFormat openDeviceAction = new RequertFormat(0,
			"/apptv/device/aiqiangua/openDeviceAction");

	/**
	 * 查询设备Wifi列表
	 */
	public static final RequertFormat getAiqianguaWifiList = new RequertFormat(
			0, "/apptv/device/aiqiangua/getAiqianguaWifiList");

	/**
	 * 查询设备轨迹时间(App向平台发送指令定时采集设备地理位置信息)
	 */
	public static final RequertFormat getTrailTimeList = new RequertFormat(0,
			"/apptv/device/aiqiangua/getTrailTimeList");

	/**
	 * 获取设备经纬度
	 */
	public static final RequertFormat getLocationdata = new RequertFormat(0,
			"/apptv/device/aiqiangua/getLocationdata");

	/**
	 * 查询设备环境音
	 */
	public static final RequertFormat deviceEnvVoiceList = new RequertFormat(0,
			"/apptv/device/aiqiangua/deviceEnvVoiceList");

	/**
	 * 删除围栏
	 */
	public static final RequertFormat delAiqianguaFences = new RequertFormat(0,
			"/apptv/device/aiqiangua/delAiqianguaFences");

	/**
	 * 查询某天设备轨迹列表
	 */
	public static final RequertFormat getAiqianguaTrailListByDate = new RequertFormat(
			0, "/apptv/device/aiqiangua/getAiqianguaTrailListByDate");

	/**
	 * 查询父母卡列表(查询号码列表包括SOS号码列表)
	 */
	public static final RequertFormat getAiqianguaSosNumberList = new RequertFormat(
			0, "/apptv/device/aiqiangua/getAiqianguaSosNumberList");

	/**
	 * 设置父母卡(设置SOS)
	 */
	public static final RequertFormat setAiqianguaSosNumber = new RequertFormat(
			0, "/apptv/device/aiqiangua/setAiqianguaSosNumber");

	/**
	 * 查询可绑定设备的人员列表
	 */
	public static final RequertFormat getCanBindDevicePersonList = new RequertFormat(
			0, "/apptv/device/aiqiangua/getCanBindDevicePersonList");

	/**
	 * 查询当前设备的可以下单的服务大类目
	 */
	public static final RequertFormat getServiceCategoryList = new RequertFormat(
			0, "/apptv/device/aiqiangua/getServiceCategoryList");

	/*------------------------------------------新服务------------------------------------------*/

	/**
	 * 新服务下单接口
	 */
	public static final RequertFormat createSimpleServiceOrder = new RequertFormat(
			0, "/apptv/service/order/createSimpleServiceOrder");

	/**
	 * 类目树查询接口
	 */
	public static final RequertFormat getCategoryListTree = new RequertFormat(0,
			"/apptv/service/serviceinfo/getCategoryListTree");

	/**
	 * 服务列表接口
	 */
	public static final RequertFormat getServiceList = new RequertFormat(0,
			"/apptv/service/serviceinfo/getServiceList");

	/**
	 * 服务详情接口
	 */
	public static final RequertFormat getServiceDetail = new RequertFormat(0,
			"/apptv/service/serviceinfo/getServiceDetail");

	/**
	 * 服务订单详情
	 */
	public static final RequertFormat serviceOrderDetail = new RequertFormat(0,
			"/apptv/service/order/serviceOrderDetail");

	/**
	 * 服务订单搜索
	 */
	public static final RequertFormat searchServiceOrders = new RequertFormat(0,
			"/apptv/service/order/searchServiceOrders/userId");

	/**
	 * 取消服务
	 */
	public static final RequertFormat cancelOrderService = new RequertFormat(0,
			"/apptv/service/order/cancelOrderService");

	/**
	 * 删除服务订单接口
	 */
	public static final RequertFormat deleteOrderService = new RequertFormat(0,
			"/apptv/service/order/deleteOrderService");

	/**
	 * 服务订单更新接口
	 */
	public static final RequertFormat updateServiceOrderOrderAmountAndFinalAmount = new RequertFormat(
			0, "/apptv/service/order/updateServiceOrderOrderAmountAndFinalAmount");

	/**
	 * 服务订单更新接口
	 */
	public static final RequertFormat updateServiceOrderFinalAmount = new RequertFormat(
			0, "/apptv/service/order/updateServiceOrderFinalAmount");

	/**
	 * 服务匹配任务接口
	 */
	public static final RequertFormat getServiceOrderMatchTasks = new RequertFormat(
			0, "/apptv/service/order/getServiceOrderMatchTasks");

	/**
	 * 任务分配接口
	 */
	public static final RequertFormat assignServiceOrderMatchTask = new RequertFormat(
			0, "/apptv/service/order/assignServiceOrderMatchTask");

	/**
	 * 支付接口
	 */
	public static final RequertFormat payMoney = new RequertFormat(0,
			"/apptv/service/order/payMoney");

	/**
	 * 首页服务广告列表
	 */
	public static final RequertFormat getAdServiceList = new RequertFormat(0,
			"/apptv/service/serviceinfo/getAdServiceList");
	
	/**
	 * 首页Banner子目录
	 */
	public static final RequertFormat findByCategoryList = new RequertFormat(0,
			"/apptv/contentadpage/findByCategory");

	/**
	 * 服务TopBar目录
	 */
	public static final RequertFormat getTopBarCategoryListByApp = new RequertFormat(
			0, "/apptv/service/serviceinfo/getTopBarCategoryListByApp");

	/**
	 * 服务列表接口
	 */
	public static final RequertFormat getServiceListByPsyc = new RequertFormat(
			0, "/apptv/service/serviceinfo/getServiceListByPsyc");

	/**
	 * 服务人员列表接口
	 */
	public static final RequertFormat getWorkerListByPsyc = new RequertFormat(0,
			"/apptv/service/serviceinfo/getWorkerListByPsyc");

	/**
	 * 服务人员详情接口
	 */
	public static final RequertFormat getWorkerDetailByPsyc = new RequertFormat(
			0, "/apptv/service/serviceinfo/getWorkerDetailByPsyc");

	/**
	 * 服务人员操作
	 */
	public static final RequertFormat updateServiceOrderByWorker = new RequertFormat(
			0, "/apptv/service/order/updateServiceOrderByWorker");

	/**
	 * 服务人员申请
	 */
	public static final RequertFormat serviceWorkerApply = new RequertFormat(0,
			"/apptv/service/worker/serviceWorkerApply");

	/**
	 * 查询服务人员申请
	 */
	public static final RequertFormat getServiceWorkerApply = new RequertFormat(
			0, "/apptv/service/worker/getServiceWorkerApply");

	/**
	 * 获取相册分类
	 */
	public static final RequertFormat getCategoryTypeList = new RequertFormat(0,
			"/pub/familyShow/getCategoryTypeList");

	/**
	 * 新版发布家族秀
	 */
	public static final RequertFormat familyShownew = new RequertFormat(0,
			"/app/familyShow/add");

	/**
	 * 获取商家列表
	 */
	public static final RequertFormat getListByLocation = new RequertFormat(0,
			"/pub/map/getListByLocation");

}
