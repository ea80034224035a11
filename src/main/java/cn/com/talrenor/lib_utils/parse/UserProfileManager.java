/*
 * Keeps the signed-in chat user's profile and fetches contact and department data from the app's
 * HTTP service, turning server user records into EaseUser objects for the chat UI. init must run
 * first: it stores the context used to read the saved access token and creates the listener list
 * that the add, remove and notify methods use. Each fetch gets a Retrofit instance through
 * RJRetrofitHttp, runs the request on an IO thread and handles the reply on the Android main
 * thread, passing results to an EMValueCallBack or into the shared string buffers. The current
 * user is built on first use from the chat client's login name plus the nick and avatar saved in
 * PreferenceManager, and reset clears both.
 */
package cn.com.talrenor.lib_utils.parse;

import android.content.Context;
import android.util.Log;

import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.bean.contact.ESDeptUserListBean;
import cn.com.talrenor.lib_utils.bean.contact.ESGetDeptAndUserHttp;
import cn.com.talrenor.lib_utils.easemanager.DemoHelper;
import cn.com.talrenor.lib_utils.easemanager.utils.PreferenceManager;
import cn.com.talrenor.lib_utils.utils.L;

import com.hyphenate.EMError;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.bean.ESUserInfoBean;
import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

public class UserProfileManager {
	/**
	 * application context
	 */
	protected Context appContext = null;

	/**
	 * init flag: test if the sdk has been inited before, we don't need to init
	 * again
	 */
	private boolean sdkInited = false;

	/**
	 * HuanXin sync contact nick and avatar listener,在向服务器请求多次个人消息都存在syncContactInfosListeners集合中
	 * 并设置sdkInited为true，不在重复添加
	 */
	private List<DemoHelper.DataSyncListener> syncContactInfosListeners;
	
	/**
	 * Keeps asyncFetchContactInfosFromServer requests from overlapping. It is set before the
	 * request and cleared in both the success and error handlers, and also by reset.
	 */
	private boolean isSyncingContactInfosWithServer = false;

	/**
	 * Built on first use by getCurrentUserInfo and set back to null by reset.
	 */
	private EaseUser currentUser;
	/**
	 * Filled by iniUserData with the ids of departments whose user list contains the searched user
	 * id.
	 */
	private StringBuffer sb;
	private boolean isFirstDepart=true;
	/**
	 * Top-level department id that getDeptOrUserList appends when it finds the user anywhere in
	 * that department's subtree.
	 */
	private int firstDepartId ;
	private int deptId;
	/**
	 * Comma-joined user names sent to the server. It is rebuilt on every call to
	 * asyncFetchContactInfosFromServer, and the request reads it when the Retrofit callback runs.
	 */
	private StringBuilder usernamsSb;
	/**
	 * Receives top-level department ids from getDeptOrUserList, which appends only when the buffer
	 * is non-null. Each record in a successful contact fetch replaces it with a new empty buffer.
	 */
	private StringBuffer departStringBuffer;
	private int deptNum=0;//用于记录递归部门下的下属部门的次数

	/**
	 * Later calls replace the context but keep the existing listener list, so listeners added
	 * earlier stay registered. Always returns true.
	 */
	public synchronized boolean init(Context context) {
		appContext = context;

		if (!sdkInited) {
			syncContactInfosListeners = new ArrayList<DemoHelper.DataSyncListener>();
			sdkInited = true;
		}
		return true;
	}

	/**
	 * Needs init first, because the list is created there. Null or already registered listeners
	 * are ignored, so each listener is told once per notify.
	 */
	public void addSyncContactInfoListener(DemoHelper.DataSyncListener listener) {
		if (listener == null) {
			return;
		}
		if (!syncContactInfosListeners.contains(listener)) {
			syncContactInfosListeners.add(listener);
		}
	}

	public void removeSyncContactInfoListener(DemoHelper.DataSyncListener listener) {
		if (listener == null) {
			return;
		}
		if (syncContactInfosListeners.contains(listener)) {
			syncContactInfosListeners.remove(listener);
		}
	}

	/**
	 * 获取联系人头像和昵称信息
	 * 
	 * @param usernames
	 * @param callback
	 */
	public void asyncFetchContactInfosFromServer(List<String> usernames, final EMValueCallBack<List<EaseUser>> callback) {
		// A comma goes in only when the builder already holds text, so ["a","b","c"] gives
		// "a,b,c".
		usernamsSb = new StringBuilder();
		if(usernames !=null){
			for (String s : usernames) {
				if(usernamsSb.toString().equals("")){
					usernamsSb.append(s);
				}else{
					usernamsSb.append("," + s);
				}
			}
		}else{
			// A null list returns without starting a request or calling the callback.
			return;
		}
		// While a request is in flight, every later call returns here without a request.
		if (isSyncingContactInfosWithServer) {// 如果正在获取个人信息，就不在此执行
			return;
		}
		isSyncingContactInfosWithServer = true;
		// The token is read from saved preferences on each call, so a token saved after init is
		// used.
		final String accessToken = PreferenceUtils.getPrefString(appContext,"accessToken","");
		Log.i("参数==", usernamsSb.toString());
		RJRetrofitHttp.load(appContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack(){
			@Override
			public void callBack(Retrofit retrofit) {
				retrofit.create(ESHttpService.class).getUserInfoForHX(accessToken,usernamsSb.toString())
						.map(new ApiFunction<List<ESUserInfoBean.ResultEntity>>())
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new ApiSubscriber<List<ESUserInfoBean.ResultEntity>>(){
							@Override
							protected void onError(String msg, int code) {
								Log.i("获取失败了22===", msg+"==="+code);
								// The flag is cleared before the callback runs, so the callback
								// can start another fetch.
								isSyncingContactInfosWithServer = false;
								if (callback != null) {
									callback.onError(code, msg);
								}
							}
							@Override
							protected void onSuceess(List<ESUserInfoBean.ResultEntity> bean3) {
								isSyncingContactInfosWithServer = false;
								if(bean3 !=null){
									List<EaseUser> mList = new ArrayList<>();
									// Each server record becomes an EaseUser keyed by its
									// lowercased easemob id. The avatar is set only when the
									// record has one, and the initial letter is set for sorted
									// contact lists. A null reply list calls no callback.
									for (ESUserInfoBean.ResultEntity bean : bean3) {
										departStringBuffer = new StringBuffer();
										EaseUser user;
										synchronized (mList) {
											user = new EaseUser(bean.getEasemobId().toLowerCase());
											if (bean != null&& bean.getUserFace()!=null) {
												user.setAvatar(bean.getUserFace());
											}
											user.setNick(bean.getName());
											EaseCommonUtils
													.setUserInitialLetter(user);
											mList.add(user);
										}
									}
									callback.onSuccess(mList);
								}
							}
						});

			}
		}).start(true);
	}

	/**
	 * Returns whatever sb holds when the request is started; iniUserData fills sb later, inside
	 * the response handler.
	 */
	private String initCompanyDepart(final int  userId){
		sb = new StringBuffer();
		final String accessToken = PreferenceUtils.getPrefString(appContext,"accessToken","");
		RJRetrofitHttp.load(appContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack(){
			@Override
			public void callBack(Retrofit retrofit) {
				retrofit.create(ESHttpService.class).getCompanyDept(accessToken)
						.map(new ApiFunction<List<ESDeptUserListBean.CompanyInfoBean>>())
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new ApiSubscriber<List<ESDeptUserListBean.CompanyInfoBean>>(){
							@Override
							protected void onError(String msg, int code) {
							}
							@Override
							protected void onSuceess(List<ESDeptUserListBean.CompanyInfoBean> companylist) {
								if(companylist !=null) {
									for (ESDeptUserListBean.CompanyInfoBean companyInfoBean : companylist) {
										List<ESDeptUserListBean.CompanyInfoBean.DepartInfoBean> deptListFirst = companyInfoBean.getDeptList();
										synchronized (deptListFirst){
											iniUserData(deptListFirst,userId);
										}
									}
								}
							}
						});
			}
		}).start();
		return sb.toString();
	}

	/**
	 * Walks departments depth first. It appends the id of each department whose user list has
	 * userId, then recurses into the child list when it is non-null. Example: dept 5 holds user 9
	 * and its child dept 7 also holds 9, so sb gets "5" and then "7", giving "57" with no
	 * separator.
	 */
	private void iniUserData(List<ESDeptUserListBean.CompanyInfoBean.DepartInfoBean> deptListFirst,int userId){
		for (ESDeptUserListBean.CompanyInfoBean.DepartInfoBean departBean : deptListFirst) {
			int id = departBean.getId();
			List<ESDeptUserListBean.CompanyInfoBean.DepartInfoBean.UserInfoBean> userList = departBean.getUserList();
			synchronized (departBean){
				for (ESDeptUserListBean.CompanyInfoBean.DepartInfoBean.UserInfoBean userBean : userList) {
					if(userId == userBean.getUserId()){
						sb.append(""+id);
					}
				}
			}
			if(departBean.getChildDeptList()!=null){
				List<ESDeptUserListBean.CompanyInfoBean.DepartInfoBean> childDeptList = departBean.getChildDeptList();
				iniUserData(childDeptList,userId);
			}
		}
	}

	/**
	 * 获取一级部门以及针对一级部门里面的人员信息进行遍历
	 * @param esDepartId
	 * @param userId
	 */
	public void getFirstDepartList(int esDepartId, final int userId){
		// Entries whose userId is -1 are departments. Each one starts getDeptOrUserList with
		// firstDepartTrue, so that department becomes the top-level id for its whole subtree.
		final String accessToken = PreferenceUtils.getPrefString(appContext,"accessToken","");
		final List<ESGetDeptAndUserHttp.ResultEntity>  dataList = new ArrayList<>();
		RJRetrofitHttp.load(appContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack(){
			@Override
			public void callBack(Retrofit retrofit) {
				retrofit.create(ESHttpService.class).getSingleDeptUser(accessToken,esDepartId)
						.map(new ApiFunction<List<ESGetDeptAndUserHttp.ResultEntity>>())
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new ApiSubscriber<List<ESGetDeptAndUserHttp.ResultEntity>>(){
							@Override
							protected void onError(String msg, int code) {
								L.i("获取失败==", msg+"==="+code);
							}
							@Override
							protected void onSuceess(List<ESGetDeptAndUserHttp.ResultEntity> resultEntities) {
								if(resultEntities!=null){
									for (int i = 0; i < resultEntities.size(); i++) {
										if(resultEntities.get(i).getUserId()!=-1){
											if(userId == resultEntities.get(i).getUserId()){//当有人的userId跟当前userId一致
											}
										}else{
											getDeptOrUserList(true,resultEntities.get(i).getDeptId(),userId);
										}
									}
								}
							}
						});
			}
		}).start();
		// Counts calls: it is incremented when the request is started, not when the reply arrives.
		deptNum++;
	}

	/**
	 * 获取所有部门以及针对部门里面的人员信息进行遍历
	 * @param esDepartId
	 * @param userId
	 */
	public synchronized void getDeptOrUserList(boolean firstDepartTrue,int esDepartId, final int userId){
		// Only a first-level call records its id. Nested calls pass false and keep the id already
		// stored.
		if(firstDepartTrue){
			this.firstDepartId = esDepartId;
		}
		// Copied into a final local, so the reply handler uses the top-level id from the time of
		// the call even if another lookup changes the field before the reply comes.
		final int topDepartId = this.firstDepartId;
		isFirstDepart = false;
		final String accessToken = PreferenceUtils.getPrefString(appContext,"accessToken","");
		final List<ESGetDeptAndUserHttp.ResultEntity>  dataList = new ArrayList<>();
		RJRetrofitHttp.load(appContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack(){
			@Override
			public void callBack(Retrofit retrofit) {
				retrofit.create(ESHttpService.class).getSingleDeptUser(accessToken,esDepartId)
						.map(new ApiFunction<List<ESGetDeptAndUserHttp.ResultEntity>>())
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new ApiSubscriber<List<ESGetDeptAndUserHttp.ResultEntity>>(){
							@Override
							protected void onError(String msg, int code) {
								L.i("获取失败==", msg+"==="+code);
							}
							@Override
							protected void onSuceess(List<ESGetDeptAndUserHttp.ResultEntity> resultEntities) {
								if(resultEntities!=null){
									for (int i = 0; i < resultEntities.size(); i++) {
										if(resultEntities.get(i).getUserId()!=-1){
											if(userId == resultEntities.get(i).getUserId()){//当有人的userId跟当前userId一致
												if(departStringBuffer !=null){
													// Example: first-level dept 3 contains dept 8, which
													// contains user 42. The calls are (true,3,42) and
													// then (false,8,42), and the match in 8 appends "3".
													departStringBuffer.append("" + topDepartId);//此处应该是部门id
												}
											}
										}else{
											// Nested lookups keep the real userId and the
											// first-level department id of this lookup.
											firstDepartId = topDepartId;
											getDeptOrUserList(false,resultEntities.get(i).getDeptId(),userId);
										}
									}
								}
							}
						});
			}
		}).start();
	}

	/**
	 * 通知从服务器获取头像昵称是否被成功
	 * @param success
	 */
	public void notifyContactInfosSyncListener(boolean success) {
		// Runs on the caller's thread and needs init first, because the listener list is created
		// there.
		for (DemoHelper.DataSyncListener listener : syncContactInfosListeners) {
			listener.onSyncComplete(success);
		}
	}

	public boolean isSyncingContactInfoWithServer() {
		return isSyncingContactInfosWithServer;
	}

	public synchronized void reset() {
		// Clearing the flag lets a new batch fetch start. Removing the saved user info makes the
		// next getCurrentUserInfo build a new user from preferences.
		isSyncingContactInfosWithServer = false;
		currentUser = null;
		PreferenceManager.getInstance().removeCurrentUserInfo();
	}
	
	public synchronized EaseUser getCurrentUserInfo() {
		if (currentUser == null) {
			// If no nick is saved, the login name is used as the nick.
			String username = EMClient.getInstance().getCurrentUser();
			currentUser = new EaseUser(username);
			String nick = getCurrentUserNick();
			currentUser.setNick((nick != null) ? nick : username);
			currentUser.setAvatar(getCurrentUserAvatar());
		}

		return currentUser;
	}

	public boolean updateCurrentUserNickName(final String nickname) {
		return false;
	}

	public void asyncGetCurrentUserInfo() {
	}
	
	/**
	 * 获取某个用户的信息
	 */
	public void asyncGetUserInfo(String username,final EMValueCallBack<EaseUser> callback) {
		// Unlike the batch fetch, this method does not check the syncing flag, so its calls can
		// overlap with each other and with a batch fetch.
		String accessToken = PreferenceUtils.getPrefString(appContext,"accessToken","");
		RJRetrofitHttp.load(appContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack(){
			@Override
			public void callBack(Retrofit retrofit) {
				retrofit.create(ESHttpService.class).getUserInfoForHX(accessToken,username)
						.map(new ApiFunction<List<ESUserInfoBean.ResultEntity>>())
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new ApiSubscriber<List<ESUserInfoBean.ResultEntity>>(){
							@Override
							protected void onError(String msg, int code) {
								Log.i("获取失败了===", msg+"==="+code);
								if (callback != null) {
									callback.onError(code, msg);
								}
							}
							@Override
							protected void onSuceess(List<ESUserInfoBean.ResultEntity> resultEntities) {
								// Only a reply with exactly one entry is handled; any other size
								// reports an error.
								if(resultEntities !=null && resultEntities.size() == 1){
									ESUserInfoBean.ResultEntity resultEntity = resultEntities.get(0);
									EaseUser user = null;
									// An existing entry in DemoHelper's contact list is reused, so
									// setting the nick and avatar changes that entry in place.
									// Otherwise a new EaseUser is made and is not added to the
									// list.
									user = DemoHelper.getInstance().getContactList().get(username);
									if (user != null) {
										user.setNick(resultEntity.getName());
										if (resultEntity != null
												&& resultEntity
												.getUserFace() != null) {
											user.setAvatar(resultEntity
													.getUserFace());
										}
									}else{
										user = new EaseUser(username);
										user.setNick(resultEntity.getName());
										if (resultEntity != null
												&& resultEntity
												.getUserFace() != null) {
											user.setAvatar(resultEntity
													.getUserFace());
										}
									}
									callback.onSuccess(user);
								}else if (callback != null) {
									callback.onError(EMError.GENERAL_ERROR, "user info not found");
								}
							}
						});
			}
		}).start(true);
	}

	/**
	 * 设置用户昵称
	 * @param nickname
	 */
	private void setCurrentUserNick(String nickname) {
		// Sets both the in-memory user and the saved preference, so a user rebuilt after
		// currentUser is cleared gets the same nick.
		getCurrentUserInfo().setNick(nickname);
		PreferenceManager.getInstance().setCurrentUserNick(nickname);
	}

	/**
	 * 设置用户头像
	 * @param avatar
	 */
	public void setCurrentUserAvatar(String avatar) {
		// Same pattern as the nick: the saved avatar is what getCurrentUserInfo reads when it
		// rebuilds the user.
		getCurrentUserInfo().setAvatar(avatar);
		PreferenceManager.getInstance().setCurrentUserAvatar(avatar);
	}
	
	private String getCurrentUserNick() {
		return PreferenceManager.getInstance().getCurrentUserNick();
	}
	
	private String getCurrentUserAvatar() {
		return PreferenceManager.getInstance().getCurrentUserAvatar();
	}

}
