/*
 * Lock-password change screen. A press on the change button runs its checks in a fixed order: old
 * entry present, old entry equal to the stored password, new entry present, confirmation present,
 * and the two new entries equal. The first failure shows a centered toast and stops. When every
 * check passes, the new password is saved through AppState's password store, loaded again, and the
 * screen closes. The activity also registers with SDCardAccessor for its lifetime and reports the
 * page, resume and pause to the analytics agent.
 */
package com.dorvotro;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.AnalyticsAgent;

import java.util.HashMap;

public class PasswordSetting extends JustActivityBase implements View.OnClickListener{

	private EditText oldPasswordField;
	
	private EditText newPasswordField;
	
	private EditText confirmPasswordField;
	
	private Button changeButton;
	
	private AppConstants passwordStore;
    
    //----------------------------------------------------------------------------------------------
    // implements OnClickListener
    //----------------------------------------------------------------------------------------------
    @Override
    public void onClick(View v) {
        // Stays null if loading the stored password throws; equals(null) is false, so any
        // non-empty old entry is then rejected as incorrect.
        String currentPassword = null;
        
    	switch(v.getId()){
    		case R.id.note_top_bar_left_button: 
    			finish();
    			break;
    		case R.id.general_item_button:{
    				try {
                        currentPassword = AppState.getPasswordStore().loadPassword();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
    	    		
    	    		// An empty old entry is caught first, so it gets the prompt to enter the old
    	    		// password rather than the incorrect-password message.
    	    		if(oldPasswordField.getText().toString().equals("")){
    	    			Toast promoteToast = Toast.makeText(this, "请输入旧密码", Toast.LENGTH_SHORT); 
    	    			promoteToast.setGravity(Gravity.CENTER, 0, 0);
    	    			promoteToast.show();
    	    			break;
    	    		}
    	    		
    	    		if(!oldPasswordField.getText().toString().equals(currentPassword)){
    	    			Toast promoteToast = Toast.makeText(this, "旧密码输入不正确,请重新输入", Toast.LENGTH_SHORT); 
    	    			promoteToast.setGravity(Gravity.CENTER, 0, 0);
    	    			promoteToast.show();
    	    			// Only the old field is cleared on a mismatch; the new and confirmation
    	    			// fields keep what was typed.
    	    			oldPasswordField.setText("");
    	    			break;
    	    		}
    	    		
    	    		if(newPasswordField.getText().toString().equals("")){
    	    			Toast promoteToast = Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT); 
    	    			promoteToast.setGravity(Gravity.CENTER, 0, 0);
    	    			promoteToast.show();
    	    			break;
    	    		}
    	    		
    	    		if(confirmPasswordField.getText().toString().equals("")){
    	    			Toast promoteToast = Toast.makeText(this, "请再次输入新密码", Toast.LENGTH_SHORT); 
    	    			promoteToast.setGravity(Gravity.CENTER, 0, 0);
    	    			promoteToast.show();
    	    			break;
    	    		}
    	    		
    	    		// Reached only with both new fields non-empty. For example, "abc" and "abd"
    	    		// differ, so nothing is saved and no field is cleared.
    	    		if(!newPasswordField.getText().toString().equals(confirmPasswordField.getText().toString())){
    	    			Toast promoteToast = Toast.makeText(this, "新密码两次输入不一致", Toast.LENGTH_SHORT); 
    	    			promoteToast.setGravity(Gravity.CENTER, 0, 0);
    	    			promoteToast.show();
    	    			break;
    	    		}
	    		
	    			try {
                        // The new field's text is passed exactly as typed, with no trimming in
                        // this method.
                        AppState.getPasswordStore().savePassword(newPasswordField.getText().toString());
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        // The old password stays; the screen stays open for another try.
                        Toast failToast = Toast.makeText(this, "新密码保存失败", Toast.LENGTH_SHORT);
                        failToast.setGravity(Gravity.CENTER, 0, 0);
                        failToast.show();
                        break;
                    }
	    			
	    			AppState.getPasswordStore();
	    			// Runs only after savePassword returned without throwing; the success toast
	    			// and finish follow it.
	    			AppState.loadPassword();
	    			Toast promoteToast = Toast.makeText(this, "新密码已经生效", Toast.LENGTH_SHORT); 
	    			promoteToast.setGravity(Gravity.CENTER, 0, 0);
	    			promoteToast.show();
	    			
	    			// The toast stays visible after finish, because Android shows toasts in their
	    			// own window rather than in the activity.
	    			this.finish();
    			}
    			break;
    	}
    }

	
    //----------------------------------------------------------------------------------------------
    // override method
    //----------------------------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Records this screen under the page name PasswordSetting before the layout is built.
		AnalyticsAgent.recordPage(this, "PasswordSetting");
		
		
		// requestWindowFeature must precede setContentView, or the custom title set just after it
		// cannot be applied.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		this.setContentView(R.layout.just_password_setting);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar_note);
		
		TextView title = (TextView) findViewById(R.id.note_top_bar_title);
		title.setText("加锁密码修改");
		
		ImageButton backButton = (ImageButton) findViewById(R.id.note_top_bar_left_button);
		backButton.setOnClickListener(this);
    //-----------------------------------------------------------------------
		
        SDCardAccessor.addListener(this, this);
		
		m_viewsForSkin = new SkinViewMap();
		m_viewsForSkin.cache = new HashMap<>();
		m_viewsForSkin.cache.put(findViewById(R.id.password_setting_screen), Colors.createPlainView("list_background"));
		
		// 设置显示元素的背景
	    m_viewsForSkin.cache.put(findViewById(R.id.password_setting_top), Colors.createPlainView("namecard_item_bkg_top_normal"));
	    m_viewsForSkin.cache.put(findViewById(R.id.password_setting_middle), Colors.createPlainView("namecard_item_bkg_middle_normal"));
	    m_viewsForSkin.cache.put(findViewById(R.id.password_setting_bottom), Colors.createPlainView("namecard_item_bkg_bottom_normal"));
		
		this.passwordStore = new AppConstants();
		
		try {
            // Any exception here is printed and dropped so the screen still opens; onClick fetches
            // the store again on each press.
            AppState.getPasswordStore();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    //-----------------------------------------------------------------------
		
		oldPasswordField = (EditText)findViewById(R.id.password_setting_old);
		newPasswordField = (EditText)findViewById(R.id.password_setting_new);
		confirmPasswordField = (EditText)findViewById(R.id.password_setting_confirm);
		changeButton = (Button)findViewById(R.id.general_item_button);
		changeButton.setOnClickListener(this);
		
		// The change button is registered after its lookup, with both a background key and a text
		// color key for the same skin pass.
		m_viewsForSkin.cache.put(changeButton, Colors.createButton("usermanager_loginout_bg", "g_login_TextColor"));

	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		
		// Undoes the SDCardAccessor.addListener registration made in onCreate.
		SDCardAccessor.removeListener(this);
	}

	// -----------------------------------------------------------------------------------------------
	// override methods
	// -----------------------------------------------------------------------------------------------
	@Override
	public void onResume() {
		super.onResume();
		updateSkin(m_viewsForSkin);
		// Analytics resume here and pause in onPause bracket the time the screen is in front.
		AnalyticsAgent.onResume(this);
	}

	// -----------------------------------------------------------------------------------------------
	// override methods
	// -----------------------------------------------------------------------------------------------
	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPause(this);
	}

}
