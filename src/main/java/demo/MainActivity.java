/*
 * Hosts a game engine view and connects it to a platform SDK for login, payment, role reporting,
 * logout and exit. onCreate shows a splash, loads config.ini and runs the update check; only a
 * callback value of 1 starts the engine. Separately, the SDK is initialized once permissions are
 * granted. Static entry points parse JSON from the game side and post Messages whose arg1 selects
 * an action. The handler runs those actions on the main thread. SDK notifiers send login results
 * back into the script through ConchJNI.RunJS. Every static path reads mSelfActivity, so onCreate
 * must have run first.
 */
package demo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.wxmuc.Extend;
import com.wxmuc.Payment;
import com.wxmuc.Platform;
import com.wxmuc.Sdk;
import com.wxmuc.User;
import com.wxmuc.entity.GameRoleInfo;
import com.wxmuc.entity.OrderInfo;
import com.wxmuc.entity.UserInfo;
import com.wxmuc.notifier.ExitNotifier;
import com.wxmuc.notifier.InitNotifier;
import com.wxmuc.notifier.LoginNotifier;
import com.wxmuc.notifier.LogoutNotifier;
import com.wxmuc.notifier.PayNotifier;
import com.wxmuc.notifier.SwitchAccountNotifier;
import com.zyhdwxmmicro.game.R;

import java.io.InputStream;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.browser.ConchJNI;
import layaair.game.config.config;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MainActivity extends Activity {


	/**
	 * Used as the request code both for the permission request and for the network-settings
	 * activity; onActivityResult reruns the update check when this code comes back.
	 */
	public static final int AR_CHECK_UPDATE = 1;
	private WebView webView;
    /**
     * Both statics are assigned in onCreate; the static methods below dereference mSelfActivity
     * and throw NullPointerException if they run earlier.
     */
    public static SplashDialog mSplashDialog = null;
	public static MainActivity mSelfActivity = null;

	// The engine, wrapped as a plugin.
	private IPlugin m_Plugin = null;

	/**
	 * Given to the engine in initEngine before the engine is initialized.
	 */
	private IPluginRuntimeProxy m_Proxy = null;

	/**
	 * Created in onCreate without an explicit Looper, so it is bound to the main thread's looper;
	 * arg1 1 is login, 2 pay, 3 role report, 4 logout and 5 login after the agreement.
	 */
	private Handler handler;

	/**
	 * Becomes true only after initEngine; the lifecycle callbacks test it so that m_Plugin, null
	 * until then, is never touched.
	 */
	boolean isLoad = false;

    boolean isExit = false;
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
        // Window features must be requested before any content is set; the engine view is only set
        // later in initEngine.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏

        JSBridge.mMainActivity = this;
		mSelfActivity = this;
		// The splash is shown before the update check, so it is visible while the engine has not
		// yet been created.
		mSplashDialog = new SplashDialog(this);
		mSplashDialog.showSplash();

		// Runs independently of the permission branch below, so the engine can start even if SDK
		// init is still waiting on permissions.
		checkApkUpdate(this);

		Platform.getInstance().setIsLandScape(false);

		// The SDK is initialized only once both permissions are granted
		try{
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_PHONE_STATE) !=
					PackageManager.PERMISSION_GRANTED
					||ContextCompat.checkSelfPermission(this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
							PackageManager.PERMISSION_GRANTED
					) {

				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.READ_PHONE_STATE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE,},
						AR_CHECK_UPDATE);
			}else{
				// Notifiers are registered before init so the init result callback already has a
				// receiver.
				initQkNotifiers();
				Sdk.getInstance().init(this, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
			}
		}catch (Exception e){

			// Any exception from the permission check falls back to asking for both permissions.
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.READ_PHONE_STATE,
							Manifest.permission.WRITE_EXTERNAL_STORAGE,},
					AR_CHECK_UPDATE);
		}


		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);


				if(msg.arg1==1){
					Log.d("quicksdk","拉起登录弹窗");
					// The preference reads true until the agreement is accepted, so the first
					// login request shows the agreement dialog instead; accepting it posts arg1 5,
					// which logs in.
					if(isFirstEnterApp()){
						Log.d("quick","isFirst0");
						startDialog();
					}else{
						Log.d("quick","isFirst1");

						User.getInstance().login(mSelfActivity);
					}

				}else if(msg.arg1==2){//充值
					Log.d("quicksdk","拉起支付");
					// msg.obj holds the JSONObject that doNowPay or doSetUserInfo parsed before
					// posting.
					JSONObject productData = (JSONObject) msg.obj;
					mSelfActivity.pay(productData);

				}else if(msg.arg1==3){//上传用户数据
					Log.d("quicksdk","上传用户数据");
					JSONObject json = (JSONObject) msg.obj;
					mSelfActivity.setUserInfo(json);
				}else if(msg.arg1==4){//退出游戏
					Log.d("quicksdk","用户退出游戏");
					User.getInstance().logout(mSelfActivity);
				}else if(msg.arg1==5){//第一次拉起
					Log.d("quicksdk","用户首次拉起游戏窗口");
					User.getInstance().login(mSelfActivity);
				}


			}
		};
		// Forwarded after the handler exists, so SDK callbacks that post messages find it set.
		Sdk.getInstance().onCreate(this);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		// Granting both initializes the SDK the same way as the granted branch of onCreate; any
		// other result, an interrupted request's empty one too, ends the process.
		boolean granted = grantResults.length > 0;
		for (int result : grantResults) {
			// Example: results {GRANTED, DENIED} give true, then true, then false, so the process
			// exits.
			granted &= result == PackageManager.PERMISSION_GRANTED;
		}
		if (granted) {
			initQkNotifiers();
			Sdk.getInstance().init(this, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
		} else {
			System.exit(0);
			finish();
		}
	}


	public void initEngine() {

		// The order matters: the proxy and options are set before game_plugin_init, and the view
		// is fetched only after init.
		m_Proxy = new RuntimeProxy(this);
		m_Plugin = new GameEngine(this);
		m_Plugin.game_plugin_set_runtime_proxy(m_Proxy);
		m_Plugin.game_plugin_set_option("localize", "false");
		m_Plugin.game_plugin_set_option("gameUrl", "https://assets.example/index_quick.js");
		m_Plugin.game_plugin_init(3);
		setContentView(m_Plugin.game_plugin_get_view());
		isLoad = true;
	}


	public boolean isOpenNetwork(Context context){

		// When the config turns network checking off, this reports a connection without querying
		// ConnectivityManager.
		if(!config.GetInstance().m_bCheckNetwork){
			return true;
		}
		ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// An active network is required to be both available and connected; a null active network
		// means offline.
		if(connManager.getActiveNetworkInfo() != null && connManager.getActiveNetworkInfo().isAvailable() && connManager.getActiveNetworkInfo().isConnected()){
			return true;
		}
		return false;
	}

	/**
	 * The positive button opens wireless settings through startActivityForResult, so returning
	 * triggers onActivityResult with requestCode; the negative button finishes the activity.
	 */
	public void settingNetwork(final Context context,final int requestCode){
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener (){
			@Override
			public void onClick(DialogInterface dialog, int which){
				try {
					Intent intent;
					// Build.VERSION.SDK is a string and is parsed here; above API 10 the settings
					// action is used, otherwise the settings component is named explicitly. A
					// failure is only printed.
					if(Integer.valueOf(Build.VERSION.SDK)> Build.VERSION_CODES.GINGERBREAD_MR1 ){
						intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					}else{
						intent = new Intent();
						ComponentName comp = new ComponentName ("com.android.settings", "com.android.settings.WirelessSettings");
						intent.setComponent(comp);
						intent.setAction(Intent.ACTION_VIEW);
					}
					((Activity)context).startActivityForResult(intent,requestCode);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener (){
			@Override
			public void onClick(DialogInterface dialog,int   which){
				dialog.cancel();
				((Activity)context).finish();
			}
		});
		AlertDialog alertDialog = builder.create();
		// Touches outside the dialog do not dismiss it; only its buttons close it.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	public void checkApkUpdate(final Context context, final ValueCallback<Integer> callback){

		if(isOpenNetwork(context)) {
			// The property defaults to "0", which means no self-managed update and reports 1 at
			// once; any other value lets AutoUpdateAPK decide, and its result is passed through.
			String IsHandleUpdateAPK = config.GetInstance().getProperty("IsHandleUpdateAPK", "0");
			if(!"0".equals(IsHandleUpdateAPK)){
				Log.e("0","==============Java流程 checkApkUpdate");
				new AutoUpdateAPK(context, new ValueCallback<Integer>() {
					@Override
					public void onReceiveValue(Integer value) {
						Log.e("", ">>>>>>>>>>>>>>>>>>");
						callback.onReceiveValue(value);
					}
				});
			}else{
				Log.e("0","==============Java流程 checkApkUpdate 不许要自己管理update");
				callback.onReceiveValue(1);
			}
		}else{
			// Offline, the callback is never called; the settings dialog takes over, and returning
			// from settings reruns the check.
			settingNetwork(context,AR_CHECK_UPDATE);
		}
	}

	public void checkApkUpdate(final Context context) {
		// config.ini is read from the classpath and loaded before the overload below reads its
		// properties; each retry after settings reloads it.
		InputStream is = getClass().getResourceAsStream("/assets/config.ini");
		config.GetInstance().init(is);
		checkApkUpdate(context, new ValueCallback<Integer>() {
			@Override
			public void onReceiveValue(Integer value) {
				// 1 starts the engine; any other value closes the activity.
				if(value== 1){
					initEngine();
				}else{
					finish();
				}
			}
		});
	}


	@Override
	public void onActivityResult(int requestCode,int resultCode, Intent data) {
		// The update check reruns on return from network settings, and the result is still
		// forwarded to the SDK afterward.
		if(requestCode == AR_CHECK_UPDATE){
			checkApkUpdate(this);
		}
		Sdk.getInstance().onActivityResult(MainActivity.this,requestCode, resultCode, data);
	}
	@Override
	protected void onStart() {
		super.onStart();
		Sdk.getInstance().onStart(this);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		Sdk.getInstance().onRestart(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(isLoad)
			m_Plugin.game_plugin_onPause();
		Sdk.getInstance().onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(isLoad)
			m_Plugin.game_plugin_onResume();
		Sdk.getInstance().onResume(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(isLoad)
			m_Plugin.game_plugin_onDestory();
		Sdk.getInstance().onDestroy(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		Sdk.getInstance().onStop(this);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Sdk.getInstance().onNewIntent(intent);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here and routed to exit(), so it never closes the
		// activity directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * All setters chain on the value returned by setInitNotifier, registering every callback on
	 * the Platform before init.
	 */
	private void initQkNotifiers() {
		Platform.getInstance().setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() {
				Log.d("wxm_debug", "初始化成功");
			}

			@Override
			public void onFailed(String code, String message) {
				Log.d("wxm_debug", "初始化失败:" + code);
			}
		})
				.setLoginNotifier(new LoginNotifier() {
					@Override
					public void onSuccess(UserInfo userInfo) {
						// A null user skips the script callback entirely.
						if (userInfo != null) {
							Log.e("quick", "quicksdk 登录成功987");
							String uid = userInfo.getUID();
							String token = userInfo.getToken();
							int channel_type = Extend.getInstance().getChannelType();
							Log.e("quick", "uid:" + uid);
							Log.e("quick", "channel_type:" + channel_type);
							// Pass the login result to the game script; values are quoted as JS string literals
							ConchJNI.RunJS("PlatformEnum.loginCallBackQuick(" + JSONObject.quote(String.valueOf(uid)) + ", " + JSONObject.quote(String.valueOf(token)) + ", \"" + channel_type + "\")");
						}
					}

					@Override
					public void onCancel() {
						Log.d("wxm_debug", "取消登陆");
					}

					@Override
					public void onFailed(String code, String message) {
						Log.d("wxm_debug", "登陆失败:" + code);
					}
				})
				.setLogoutNotifier(new LogoutNotifier() {
					@Override
					public void onSuccess() {
						Log.d("wxm_debug", "注销成功11");
						// After logout the script reloads the game.
						ConchJNI.RunJS("PlatformEnum.reload()");
					}

					@Override
					public void onFailed(String code, String message) {
						Log.d("wxm_debug", "注销失败:" + code);
					}
				})
				.setSwitchAccountNotifier(new SwitchAccountNotifier() {
					@Override
					public void onSuccess(UserInfo userInfo) {
						if (userInfo != null) {
							Log.d("wxm_debug", "切换账号成功\n\r"
									+"UserID:  " + userInfo.getUID() + "\n\r"
									+"UserName:  " + userInfo.getUserName());
						}
						// Reload runs even when userInfo is null.
						ConchJNI.RunJS("PlatformEnum.reload()");
					}

					@Override
					public void onFailed(String code, String message) {
						Log.d("wxm_debug", "切换账号失败:" + code);
					}

					@Override
					public void onCancel() {
						Log.d("wxm_debug", "取消切换账号");
					}

				})
				.setPayNotifier(new PayNotifier() {
					@Override
					public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
						Log.d("wxm_debug", "支付成功，sdkOrderID:" + sdkOrderID + ",cpOrderID:" + cpOrderID);
					}

					@Override
					public void onCancel(String cpOrderID) {
						Log.d("wxm_debug", "支付取消，cpOrderID:" + cpOrderID);
					}

					@Override
					public void onFailed(String cpOrderID, String message, String code) {
						Log.d("wxm_debug", "支付失败:pay failed,cpOrderID:" + cpOrderID + ",message:" + message);

					}
				})
				.setExitNotifier(new ExitNotifier() {
					@Override
					public void onSuccess() {
                        // Successful SDK exit closes the activity; this is the only exit path that
                        // finishes it.
                        finish();
					}

					@Override
					public void onFailed(String code, String message) {

                        Log.d("wxm_debug", "退出失败：" + code);
					}
				});
	}

	/**
	 * Callable from any thread: the login itself happens later on the handler's thread.
	 */
	public static void login(){
		Message message = Message.obtain();
		message.arg1=1;
		mSelfActivity.handler.sendMessage(message);
	}

	public static void logout(){
		Message message = Message.obtain();
		message.arg1=4;
		mSelfActivity.handler.sendMessage(message);
	}

	/**
	 * Malformed JSON is only logged and no message is posted, so no role report reaches the SDK.
	 */
	public static void doSetUserInfo(String roleInfo) {
		Log.e("quick", "doSetUserInfo:" + roleInfo);
		try {
			JSONObject roleData = (JSONObject) new JSONTokener(roleInfo).nextValue();
			Message message = Message.obtain();
			message.arg1=3;
			message.obj=roleData;
			mSelfActivity.handler.sendMessage(message);
		} catch (JSONException e) {
			Log.e("quick", "doNowPay_error:" + e);
		}
	}
	/**
	 * Each getString or getInt throws JSONException on a missing key, which drops the whole
	 * report; a state of 1 marks role creation and any other value marks an update.
	 */
	public void setUserInfo(final JSONObject json){
		try {
			GameRoleInfo roleInfo = new GameRoleInfo();
			roleInfo.setServerID(json.getString("serverId"));
			roleInfo.setServerName(json.getString("serverName"));
			roleInfo.setGameRoleName(json.getString("userRoleName"));
			roleInfo.setGameRoleID(json.getString("userRoleId"));
			roleInfo.setGameUserLevel(json.getString("userRoleLevel"));
			roleInfo.setVipLevel(json.getString("vipLevel"));
			roleInfo.setGameBalance(json.getString("userRoleBalance"));
			roleInfo.setPartyName(json.getString("partyName"));
			roleInfo.setRoleCreateTime(json.getString("roleCreateTime"));
			roleInfo.setPartyId(json.getString("partyId"));
			roleInfo.setGameRoleGender(json.getString("sexName"));
			roleInfo.setGameRolePower(json.getString("power"));
			// Optional fields, filled with default values
			roleInfo.setPartyRoleId("0");

			roleInfo.setPartyRoleName("无");

			roleInfo.setProfessionId("无");

			roleInfo.setProfession("无");

			roleInfo.setFriendlist("无");

			Log.e("quick", "roleInfo===>" + roleInfo);
			boolean isCreate = json.getInt("state") == 1;
			User.getInstance().setGameRoleInfo(MainActivity.this, roleInfo, isCreate);

		} catch (JSONException e) {
			Log.e("quick", "setUserInfo:" + e);
		}
	}
	/**
	 * On a JSONException nothing is posted and no payment starts.
	 */
	public static void doNowPay(String product){
		Log.e("quick", "doNowPay11111111:"+product);

		try {
			JSONObject productData = (JSONObject) new JSONTokener(product).nextValue();
			Log.e("quick", "doNowPay_2222:"+productData);
			Message message = Message.obtain();
			message.arg1=2;
			message.obj=productData;
			mSelfActivity.handler.sendMessage(message);
		} catch (JSONException e) {
			Log.e("quick", "doNowPay_error:"+e);
		}

	}
	/**
	 * The role keys differ from setUserInfo (level, vip, gameBalance), count and money must be
	 * integers, and the product name also serves as the description; a missing key aborts before
	 * Payment.pay.
	 */
	private void pay(JSONObject productData){
		try {
			GameRoleInfo roleInfo = new GameRoleInfo();
			roleInfo.setServerID(productData.getString("serverId"));
			roleInfo.setServerName(productData.getString("serverName"));
			roleInfo.setGameRoleName(productData.getString("userRoleName"));
			roleInfo.setGameRoleID(productData.getString("userRoleId"));
			roleInfo.setGameUserLevel(productData.getString("level"));
			roleInfo.setVipLevel(productData.getString("vip"));
			roleInfo.setGameBalance(productData.getString("gameBalance"));
			roleInfo.setPartyName("");
			roleInfo.setRoleCreateTime(productData.getString("roleCreateTime"));

			OrderInfo order = new OrderInfo();
			order.setCpOrderID(productData.getString("orderid"));
			order.setGoodsName(productData.getString("productname"));
			order.setCount(productData.getInt("count"));
			order.setAmount(productData.getInt("money"));
			order.setGoodsID(productData.getString("productId"));
			order.setExtrasParams(productData.getString("ext"));
			order.setGoodsDesc(productData.getString("productname"));

			Log.e("quick", "roleInfo:" + roleInfo);
			Log.e("quick", "orderInfo:" + order);

			Payment.getInstance().pay(MainActivity.this, order, roleInfo);
		} catch (JSONException e) {
			Log.e("quick", "pay:" + e);
		}

	}
	private void exit() {
		// If the SDK shows its own exit dialog it is called directly; otherwise a local
		// confirmation asks first, and its cancel button does nothing.
		if (Platform.getInstance().isShowExitDialog()) {
			Sdk.getInstance().exit(this);
		} else {
			new AlertDialog.Builder(this)
					.setTitle("退出")
					.setMessage("是否退出游戏?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Sdk.getInstance().exit(MainActivity.this);
								}
							})
					.setNegativeButton("取消", null)
					.show();
		}
	}

	private void startDialog(){
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// The custom layout is set on the window after show(); setCancelable(false) leaves the two
		// buttons as the only way to close it.
		alertDialog.show();
		alertDialog.setCancelable(false);

		Window window =alertDialog.getWindow();
		if (window !=null){
			window.setContentView(R.layout.dialog_initmate);
			window.setGravity(Gravity.CENTER);

			TextView tvContent = window.findViewById(R.id.tv_content);
			TextView tvCancel = window.findViewById(R.id.tv_cancel);
			TextView tvAgree = window.findViewById(R.id.tv_agree);

			SpannableStringBuilder style = new SpannableStringBuilder();
			String content = "    感谢您对本公司的支持!" +
					"本公司非常重视您的个人信息和隐私保护。" +
					"为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《隐私政策》" +
					"和《用户协议》内的所有条款，" +
					"尤其是:\n" +
					" 1.我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款;\n" +
					" 2. 约定我们的限制责任、免责条款;\n" +
					" 3.其他以颜色或加粗进行标识的重要条款。\n" +
					"如您对以上协议有任何疑问，可通过人工客服或发邮件至support@mail.example与我们联系。您点击“同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。如您同意以上协议内容，请点击“同意”，开始使用我们的产品和服务!";
			style.append(content);

			String str = "《隐私政策》";
			// The first 《 starts 《隐私政策》; its length, 6, gives the span end.
			int start= content.indexOf("《");
			int end= start + str.length();
			style.setSpan(new ClickableSpan() {
				@Override
				public void onClick(@NonNull View view) {

					Toast.makeText(mSelfActivity, "《隐私政策》", Toast.LENGTH_SHORT).show();
					Uri uri = Uri.parse("http://policy.example");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}

				@Override
				public void updateDrawState(@NonNull TextPaint ds) {
					super.updateDrawState(ds);

					// The link text takes its color from a resource and is drawn without
					// underline.
					ds.setColor(getResources().getColor(R.color.abc_color_highlight_material));
					ds.setUnderlineText(false);
				}


			},start,end, 0);

			// The last 《 starts 《用户协议》, which is also 6 characters, so str.length() gives the
			// right end for it too.
			int lastStart= content.lastIndexOf("《");
			int lastEnd= lastStart + str.length();
			style.setSpan(new ClickableSpan() {
				@Override
				public void onClick(@NonNull View view) {

					Toast.makeText(mSelfActivity, "《用户协议》", Toast.LENGTH_SHORT).show();
					Uri uri = Uri.parse("http://policy.example");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}

				@Override
				public void updateDrawState(@NonNull TextPaint ds) {
					super.updateDrawState(ds);

					ds.setColor(getResources().getColor(R.color.abc_color_highlight_material));
					ds.setUnderlineText(false);
				}

			},lastStart,lastEnd, 0);

			// Without LinkMovementMethod the ClickableSpans would not receive taps.
			tvContent.setMovementMethod(LinkMovementMethod.getInstance());
			tvContent.setText(style, TextView.BufferType.SPANNABLE);

			tvCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					Log.d("quick","cacel1=====");
					// Declining saves nothing, so the dialog shows again on the next login
					// request.
					alertDialog.cancel();
					finish();
				}
			});

			tvAgree.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Log.d("quick","cacel222=====");
					// The flag is saved before the login message is posted, so later login
					// requests skip the dialog.
					mSelfActivity.saveFirstEnterApp();
					Message message = Message.obtain();
					message.arg1=5;
					mSelfActivity.handler.sendMessage(message);
					alertDialog.cancel();


				}
			});
		}


	}

	public static boolean isFirstEnterApp(){
		SharedPreferences preferences =mSelfActivity.getSharedPreferences("share", Context.MODE_PRIVATE);
		// A missing key reads as true, so a fresh install or cleared data counts as a first run.
		return preferences.getBoolean("isFirstRun",true);
	}
	public static void saveFirstEnterApp(){

		SharedPreferences preferences =mSelfActivity.getSharedPreferences("share",  Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isFirstRun",false);
		// commit writes synchronously before returning.
		editor.commit();
	}


}
