/*
 * Manages the note account and its Sina binding: a form that registers a new account or binds an
 * existing one by email or numeric user id, a logout confirmation, and an OAuth binding flow. Form
 * input is checked on the UI thread, then RegisterOrLoginThread is started behind a progress
 * dialog with the raw input; the static submitAccountForm builds the hashed login XML and stores
 * the returned user. Sina binding spans two calls: onClick moves sinaStatus to logging and starts
 * a thread, and a later onResume reads the verifier from the intent's data Uri, completes the
 * exchange and reports through a dialog. Every onResume ends by reloading stored statuses and
 * drawing the form for the logged-in or logged-out state.
 */
package com.dorvotro;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvotro.xml.UserInfoCodec;
import com.dorvotro.xml.UserType;
import com.dorvotro.xml.VipXmlCodec;
import com.dorvotro.db.AccountInfo;
import com.dorvotro.db.UserDatabase;
import com.dorvotro.db.UserOrigin;
import com.dorvotro.db.UserStatus;
import com.dorvotro.network.NoteApiClient;
import com.dorvotro.weibo.OAuthConfig;
import com.dorvotro.oauth.OAuthHelper;
import com.dorvotro.weibo.ServerException;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Theming goes through the inherited m_viewsForSkin map and updateSkin.
 */
public class UserManager extends JustActivityBase implements View.OnClickListener {

    private Button registerButton;

    private TextView labelView;

    /**
     * Holds the password while logged out; while logged in it displays the main user id.
     */
    EditText passwordInput;

    private Button unregisterButton;

    private Button bindButton;

    private EditText accountInput;

    /**
     * The Sina button; its text shows the bound Sina name, a logged-in label or an unused label.
     */
    private Button bindStatusButton;

    UserStatus xinshouStatus = UserStatus.UserStatus_logout;

    /**
     * Moves from logout to logging on the Sina button press; the status reload at the end of
     * onResume sets it back to login or logout from storage.
     */
    UserStatus sinaStatus = UserStatus.UserStatus_logout;

    private UserStatus loginStatus = UserStatus.UserStatus_logout;

    /**
     * Read from the launching intent's key_pwd extra, false when the extra is absent.
     */
    boolean keyPwd = false;

    /**
     * 注册或登录账号，出错信息放到errorMsg[0]，成功返回0
     */
    static short submitAccountForm(UserManager manager, UserType userType, String account, String password,
            String[] errorMsg) {
        // Returns 0 on success or the client's nonzero loginUser result; errorMsg[0] receives the
        // client's error text either way, so errorMsg needs at least one slot.
        short status = 0;
        UserInfoCodec codec = new UserInfoCodec();
        codec.userInfo.userName = account;
        // Input made only of one to ten digits, such as 12345, is sent as a user id with no name;
        // anything else, including an email or an eleven-digit number, is sent as the user name.
        if (Pattern.compile("\\d{1,10}").matcher(account).matches()) {
            codec.userInfo.userId = account;
            codec.userInfo.userName = null;
        }
        codec.userInfo.password = password;
        // The plain password is overwritten by its MD5 hex digest before serialization, so only
        // the digest goes into the XML.
        codec.userInfo.password = Md5Util.md5Hex(codec.userInfo.password);
        codec.userInfo.type = userType;
        String xmlData = codec.toXml();
        NoteApiClient client = new NoteApiClient();
        short result = client.loginUser(xmlData);
        errorMsg[0] = client.state.errMsg;
        if (result == 0) {
            int hostId = client.state.mainId;
            String username = client.state.username;
            // On success the returned name and client.state.mainId are stored as the local user.
            manager.accountManager.saveUser(username, hostId, UserOrigin.UserOrigin_xinshou);
        } else {
            status = result;
        }
        return status;
    }

    /**
     * Runs only when a local user exists and the VIP request returns 0. The reply in
     * client.state.retXml is parsed into accountInfo.
     */
    final void uploadVipAccount2() {
        // accountInfo is filled only when the request succeeds; otherwise nothing is saved or
        // uploaded.
        AccountInfo accountInfo = new AccountInfo();

        // vip sync
        String localUsername = AppState.getSettingsStore().getUsernameByOrigin(
                UserOrigin.UserOrigin_xinshou);
        if (localUsername != null) {
            int vipStatus = 0;

            NoteApiClient client = new NoteApiClient();
            vipStatus = client.getVipAccount(localUsername);
            if (vipStatus == 0) {
                VipXmlCodec vipCodec = new VipXmlCodec();
                vipCodec.parseVipXml(client.state.retXml, accountInfo);
                AccountInfo uploadInfo = null;
                // syncVipInfo runs before needsSave is read, so the upload decision reflects the
                // synced values; the info is saved locally in every successful case and uploaded
                // only when needsSave was set.
                VipManager.syncVipInfo(accountInfo);
                if (accountInfo.needsSave) {
                    uploadInfo = accountInfo;
                }
                VipManager.saveUser(accountInfo);
                if (uploadInfo != null) {
                    AutoSyncThread.getInstance(UserManager.this).uploadVipAccount(
                            uploadInfo);
                }

            }

        }
    }

    /**
     * Static entry that forwards to the private instance method below.
     */
    static void updateLoginState(UserManager manager, UserStatus state) {
        manager.updateLoginState(state);
    }

    private void updateLoginState(UserStatus state) {
        if (state == UserStatus.UserStatus_login) {
            // This runs first, and the lines below then override its filters and focus. The final
            // logged-in state is non-focusable with ReadOnlyInputFilter.
            setFieldsFocusable();
            labelView.setText("用户ID:");
            // In the logged-in state the password field shows the main user id as visible text
            // under the ID label.
            passwordInput.setText(String.valueOf(accountManager.getMainUserId()));
            passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            final String localEmail = accountManager
                    .getUsernameByOrigin(UserOrigin.UserOrigin_xinshou);

            // A stored name matching the email pattern is shown as it is; any other name, such as
            // a numeric one, is replaced by a fixed placeholder text.
            final String showMsg = Pattern.compile("\\w+([\\.\\-_]\\w+)*@\\w+(\\.\\w+)+").matcher(
                    localEmail).matches() ? localEmail : "自动生成";
            accountInput.setText(showMsg);
            unregisterButton.setVisibility(View.VISIBLE);
            bindButton.setVisibility(View.GONE);
            registerButton.setVisibility(View.GONE);
            // setFilters replaces the pass-through filters installed just above, and focus is then
            // removed, so neither field can be edited while logged in.
            accountInput.setFilters(new InputFilter[] { new ReadOnlyInputFilter(this) });
            passwordInput.setFilters(new InputFilter[] { new ReadOnlyInputFilter(this) });

            passwordInput.setFocusable(false);
            accountInput.setFocusable(false);
            passwordInput.setFocusableInTouchMode(false);
            accountInput.setFocusableInTouchMode(false);
        } else {
            // Logging out switches VIP data to the local user name, drops every non-local user,
            // clears the last sync time and the OAuth token, and resets the Weibo state before the
            // form is cleared.
            VipManager.switchAccount(accountManager.getUsernameByOrigin(UserOrigin.UserOrigin_xinshou));
            accountManager.clearNonLocalUsers();
            NoteSetting.clearLastSyncTime();
            bindButton.setVisibility(View.VISIBLE);
            registerButton.setVisibility(View.VISIBLE);
            unregisterButton.setVisibility(View.GONE);
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            accountInput.setText("");
            passwordInput.setText("");

            labelView.setText("密    码:");
            OAuthHelper.clearToken();
            AppState.resetWeibo();
            // Both status fields return to logout, and setFieldsFocusable at the end makes the
            // emptied fields editable again.
            xinshouStatus = UserStatus.UserStatus_logout;
            sinaStatus = UserStatus.UserStatus_logout;
            bindStatusButton.setText("未使用");
            setFieldsFocusable();
        }
    }

    /**
     * Validates the form on the UI thread and starts the worker thread only when no message was
     * collected.
     */
    private void submitAccountForm(UserType userType) {
        // Check if the form is valid
        EditText emailView = (EditText) findViewById(R.id.account_email);
        EditText pwdView = (EditText) findViewById(R.id.account_password);
        final String email = emailView.getText().toString();
        final String pwd = pwdView.getText().toString();
        String[] msgError = new String[] { "" };
        // Registration accepts only an email; binding accepts an email or a user id of one to ten
        // digits.
        if (userType == UserType.UserType_create) {
            boolean validEmail = Pattern.compile("\\w+([\\.\\-_]\\w+)*@\\w+(\\.\\w+)+").matcher(
                    email).matches();
            if (!validEmail) {
                msgError[0] += "邮箱格式不正确\n";
            }
        } else {
            // bindNew
            boolean validEmail = Pattern.compile("\\w+([\\.\\-_]\\w+)*@\\w+(\\.\\w+)+").matcher(
                    email).matches();
            if (!validEmail) {
                validEmail = Pattern.compile("\\d{1,10}").matcher(email).matches();
                if (!validEmail)
                    msgError[0] += "请输入邮箱或用户ID\n";
            }
        }

        // Messages add up: a bad email with the five-character password abcde gives both messages
        // in one toast, and any message cancels the request.
        if (pwd.length() < 6) {
            msgError[0] += "密码位数太少";
        }

        boolean cancel = (msgError[0].length() > 0) ? true : false;
        if (cancel) {
            Toast toast = Toast.makeText(this, msgError[0], Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            // start progressDialog
            ProgressDialog progressDialog = new ProgressDialog(this);
            // The raw password is handed on; hashing happens in the static submitAccountForm.
            RegisterOrLoginThread syncThread = new RegisterOrLoginThread(this, progressDialog,
                    userType, email, pwd);
            progressDialog.setOnDismissListener(syncThread);

            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("处理中，请等待");
            progressDialog.setButton("取消", new AccountProgressCancelListener(UserManager.this));
            progressDialog.setIndeterminate(false);
            progressDialog.show();
            syncThread.start();

        }
    }

    /**
     * setFilters replaces the whole filter array, so this undoes a ReadOnlyInputFilter installed
     * by the logged-in state.
     */
    private void setFieldsFocusable() {

        accountInput.setFilters(new InputFilter[] { new PassThroughInputFilter(this) });
        passwordInput.setFilters(new InputFilter[] { new PassThroughInputFilter(this) });
        passwordInput.setFocusable(true);
        accountInput.setFocusable(true);
        passwordInput.setFocusableInTouchMode(true);
        accountInput.setFocusableInTouchMode(true);
    }

    /**
     * Dispatches by view id for the header back button, the Sina button and the three account
     * buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.header_back:
            finish();
            break;

        case R.id.button_login_oauth:
            // Acts only from logout; presses while logging or logged in do nothing. The state
            // changes before the dialog opens, so a second press cannot start a second thread.
            if (sinaStatus == UserStatus.UserStatus_logout) {
                sinaStatus = UserStatus.UserStatus_logging;
                // start progressDialog
                ProgressDialog progressDialog = new ProgressDialog(this);
                NetworkCheckThread syncThread = new NetworkCheckThread(this, progressDialog);
                progressDialog.setOnDismissListener(syncThread);

                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage("请求新浪授权中，请等待");
                progressDialog.setButton("取消", new SinaAuthProgressCancelListener(this));
                progressDialog.setIndeterminate(false);
                progressDialog.show();
                syncThread.start();

            }
            break;

        case R.id.button_account_register:
            submitAccountForm(UserType.UserType_create);
            break;

        case R.id.button_login_bindnew:
            submitAccountForm(UserType.UserType_reuse);
            break;

        case R.id.button_account_unregister:

            // The logout itself is left to LogoutClickListener once the user confirms.
            new AlertDialog.Builder(this)
                    .setTitle("注销提示")
                    .setMessage(
                            "注销后已绑定的其他账号\n也将被注销")
                    .setPositiveButton("注销", new LogoutClickListener(this))
                    .setNegativeButton("取消", new CancelDialogClickListener(this))
                    .show();

            break;
        default:
            break;
        }
    }

    /**
     * Sets up the title, buttons and skin map; the login state is drawn in onResume, not here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.usermanager);
        Intent intt = getIntent();
        keyPwd = intt.getBooleanExtra("key_pwd", false);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_title);
        ((TextView) findViewById(R.id.header_title)).setText("账号管理");
        ((ImageButton) findViewById(R.id.header_back)).setOnClickListener(this);

        // Views placed in this map are recolored by updateSkin on every resume.
        m_viewsForSkin = new SkinViewMap();
        m_viewsForSkin.cache = new HashMap();
        m_viewsForSkin.cache.put(findViewById(R.id.form_layout), Colors
                .createPlainView("list_background"));
        m_viewsForSkin.cache.put(findViewById(R.id.items_layout), Colors
                .createPlainView("namecard_item_bkg_top_normal"));
        m_viewsForSkin.cache.put(findViewById(R.id.account2_layout), Colors
                .createPlainView("namecard_item_bkg_bottom_normal"));
        registerButton = (Button) findViewById(R.id.button_account_register);
        registerButton.setOnClickListener(this);
        m_viewsForSkin.cache.put(registerButton, Colors.createButton(
                "usermanager_loginout_bg", "g_login_TextColor"));
        // 注销
        unregisterButton = (Button) findViewById(R.id.button_account_unregister);
        unregisterButton.setOnClickListener(this);
        m_viewsForSkin.cache.put(unregisterButton, Colors.createButton(
                "usermanager_loginout_bg", "g_login_TextColor"));
        bindButton = (Button) findViewById(R.id.button_login_bindnew);
        bindButton.setOnClickListener(this);
        m_viewsForSkin.cache.put(bindButton, Colors.createButton("usermanager_login_bg",
                "g_login_TextColor"));
        m_viewsForSkin.cache.put(findViewById(R.id.and_or_splitter), Colors
                .createPlainView("search_sep"));
        m_viewsForSkin.cache.put(findViewById(R.id.nameano_layout), Colors
                .createPlainView("namecard_item_bkg_single_normal"));
        m_viewsForSkin.cache.put(findViewById(R.id.nameano2_layout), Colors
                .createPlainView("namecard_item_bkg_single_normal"));

        labelView = ((TextView) findViewById(R.id.password_lable));
        passwordInput = (EditText) findViewById(R.id.account_password);
        accountInput = (EditText) findViewById(R.id.account_email);

        bindStatusButton = (Button) findViewById(R.id.button_login_oauth);
        bindStatusButton.setOnClickListener(this);

        final TextView hintView = (TextView) findViewById(R.id.textviewplaceholder2);

        // The hint names the site from the agent's hosturl value, falling back to a fixed address
        // when that value is null or empty.
        String siteUrl = com.analytics.agent.AnalyticsAgent.getValue(UserManager.this, "hosturl");
        if (siteUrl != null && !siteUrl.equals("")) {
            hintView.setText("体验与电脑同步数据\n请登录" + siteUrl);
        } else {
            hintView.setText("体验与电脑同步数据\n请登录 http://sync.example");
        }

    }

    /**
     * Stores the new intent so that getIntent() in onResume sees its data Uri; for a reused
     * activity this runs before onResume.
     */
    @Override
    public void onNewIntent(Intent newIntent) {
        setIntent(newIntent);
    }

    /**
     * Initialized at construction, before onCreate, so every method here can use it.
     */
    UserDatabase accountManager = AppState.getSettingsStore();

    /**
     * Created with the activity at construction.
     */
    Handler handler = new UserManagerHandler(this);

    @Override
    public void onResume() {
        super.onResume();
        updateSkin(m_viewsForSkin);
        // The OAuth completion runs only while sinaStatus is logging; the status reload below then
        // resets it, so a single resume consumes the pending binding.
        if (sinaStatus == UserStatus.UserStatus_logging) {
            Uri uri = getIntent().getData();
            String msg = null;
            int syncStatus = -32768;
            // Without a data Uri there is no exchange and no dialog; the reload below still sets
            // sinaStatus from storage.
            if (uri != null) {
                try {
                    // A request token already held in AppState is reused; otherwise a new one is
                    // requested before the verifier is exchanged.
                    if (AppState.weiboTokenInfo == null) {
                        AppState.weiboTokenInfo = OAuthHelper.getInstance().requestToken();
                    }
                    AppState.syncState = AppState.weiboTokenInfo.exchange(uri
                            .getQueryParameter("oauth_verifier"));
                    OAuthHelper.getInstance().saveToken(AppState.syncState);
                    OAuthConfig tokenInfo2 = AppState.getWeiboClient(AppState.syncState.getKey(),
                            AppState.syncState.getSecret());
                    // The Sina id as text is both signed to get the token and sent as the user
                    // name of the bind request.
                    String newKey = AppState.syncState.getId() + "";

                    String token = tokenInfo2.sign(newKey).getToken();
                    AppState.syncState.setToken(token);
                    UserInfoCodec codec = new UserInfoCodec();
                    // relatedId ties the bind request to the current main user id.
                    codec.userInfo.origin = UserDatabase.STATE_ENABLED;
                    codec.userInfo.relatedId = accountManager.getMainUserId();
                    codec.userInfo.userName = newKey;
                    codec.userInfo.type = UserType.UserType_bind;
                    String xmlData = codec.toXml();

                    //用户信息上传服务器
                    NoteApiClient client = new NoteApiClient();
                    syncStatus = client.loginUser(xmlData);
                    // Three outcomes. If the local main id equals AppState.unsetId, the
                    // server user becomes the local user and VIP data is synced. If the server's
                    // hostId matches the local id, only the Sina credentials are stored. Otherwise
                    // the Sina account belongs to another user and -32733 is reported.
                    if (syncStatus == 0) {
                        int hostId = client.state.mainId;
                        int localMainId = accountManager.getMainUserId();
                        if (localMainId == AppState.unsetId) {
                            accountManager.saveUser(client.state.username, hostId,
                                    UserOrigin.UserOrigin_xinshou);
                            String token2 = AppState.syncState.getToken();
                            accountManager.saveSinaUser(AppState.syncState.getKey(),
                                    AppState.syncState.getSecret(), token2);
                            uploadVipAccount2();
                        } else if (hostId == localMainId) {
                            String token2 = AppState.syncState.getToken();
                            accountManager.saveSinaUser(AppState.syncState.getKey(),
                                    AppState.syncState.getSecret(), token2);
                        } else {
                            syncStatus = -32733;
                            msg = "该新浪账号已经绑定到:" + client.state.username + "\n请确认是否绑定到:"
                                    + accountManager.getUsernameByOrigin(UserOrigin.UserOrigin_xinshou);
                        }

                    } else {
                        msg = "绑定账号失败";
                    }

                } catch (ServerException e) {
                    // Any ServerException in the block, including one from the exchange, takes the
                    // failure path with the exception's message.
                    syncStatus = -32768;
                    e.printStackTrace();

                    msg = e.getMessage();
                }
                final Builder dbuilder = new AlertDialog.Builder(this);
                // Success always shows the fixed success text, replacing msg; a conflict offers
                // confirm and cancel; every other code shows msg with a single button.
                if (syncStatus == 0) {
                    msg = "登陆成功";
                    dbuilder.setPositiveButton("确定", new SinaBindSuccessOkListener(this));
                } else if (syncStatus == -32733) {
                    dbuilder.setPositiveButton("确定", new BindAccountClickListener(this))
                            .setNegativeButton("取消", new SinaBindConflictCancelListener(this));
                } else {
                    dbuilder.setPositiveButton("确定", new SinaBindFailedOkListener(this));
                }
                dbuilder.setMessage(msg);
                final Dialog dalg = dbuilder.create();
                dalg.show();
            }

        }

        // Runs on every resume, after any bind dialog: statuses are reloaded from storage before
        // either account is checked.
        String[] loginInfo = null;
        accountManager.loadUserStatuses();
        // Only the logged-in case redraws the form here; logged out just sets the field, since the
        // logout branch of updateLoginState would also clear stored users and tokens.
        if (accountManager.getStatus(UserOrigin.UserOrigin_xinshou) == UserStatus.UserStatus_login) {
            updateLoginState(UserStatus.UserStatus_login);
            xinshouStatus = UserStatus.UserStatus_login;
        } else {
            xinshouStatus = UserStatus.UserStatus_logout;
        }

        if (accountManager.getStatus(UserOrigin.UserOrigin_sina) == UserStatus.UserStatus_login) {
            // loadSinaAccount fills a three-slot array; slot 2, when not null, becomes the button
            // text.
            loginInfo = new String[3];
            accountManager.loadSinaAccount(loginInfo);
            if (loginInfo[2] != null) {
                bindStatusButton.setText(loginInfo[2]);
            } else {
                bindStatusButton.setText("已登录");
            }
            sinaStatus = UserStatus.UserStatus_login;
        } else {
            bindStatusButton.setText("未使用");
            sinaStatus = UserStatus.UserStatus_logout;
        }
    }
}
