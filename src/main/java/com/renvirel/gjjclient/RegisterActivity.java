/*
 * Registration form screen: it reads the grdm, sfzh, ywmm, cxmm, confirmation and captcha fields
 * and validates them in that order. When all of them pass, it forwards the collected values to
 * GetRegisterActivity. checkForm drives the validation and stops at the first failure, putting a
 * message in errorTextView. To vet the sfzh value it calls checkID, which in turn calls
 * checkBirthday. Values that pass are written into the static map as they go, so the map also
 * carries grdm and sfzh back into the fields the next time the screen is created.
 */
package com.renvirel.gjjclient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvirel.gjjclient.base.BasicActivity;
import com.renvirel.gjjclient.util.Des3;
import com.renvirel.gjjclient.util.EncryptUtils;
import com.renvirel.gjjclient.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("SetJavaScriptEnabled")
public class RegisterActivity extends Activity {
	/**
	 * Points at the most recently created instance; it is assigned in onCreate and not cleared
	 * here.
	 */
	public static RegisterActivity _instance = null;

	private BasicActivity basicActivity = new BasicActivity(this);
	/**
	 * Static, so it outlives any one instance: it keeps values from checkForm between screens and
	 * is what the register button hands on. Keys used are grdm, sfzh, jymm, cxmm and vercode.
	 */
	private static Map<String, Object> map = new HashMap<String, Object>();
	private EditText grdmEditText;
	private EditText sfzhEditText;
	private EditText ywmmEditText;
	private EditText cxmmEditText;
	private EditText zccxmmEditText;
	private EditText vercodeEditText;
	private TextView errorTextView;
	private ImageView vercodeImage;
	private Button registerButton;

	/* 当activity创建后调用 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		_instance = this;

		// 回退处理
		Button backButton = (Button) findViewById(R.id.backButton);
		basicActivity.back(backButton);

		// 底部菜单
		GridView bottomGrid = (GridView) findViewById(R.id.bottom_list);
		basicActivity.setBottomMessage(bottomGrid);

		// 获取验证码
		vercodeImage = (ImageView) this.findViewById(R.id.vercodeImage);
		// The captcha image is loaded once at creation through HttpUtil; the click listener below
		// refetches it on each tap so the user can get a new one.
		vercodeImage.setImageBitmap(HttpUtil.getVercodeImage());
		vercodeImage.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				vercodeImage.setImageBitmap(HttpUtil.getVercodeImage());
			}

		});

		grdmEditText = (EditText) findViewById(R.id.grdmText);
		sfzhEditText = (EditText) findViewById(R.id.sfzhText);
		ywmmEditText = (EditText) findViewById(R.id.ywmmText);
		cxmmEditText = (EditText) findViewById(R.id.cxmmText);
		zccxmmEditText = (EditText) findViewById(R.id.zccxmmText);
		vercodeEditText = (EditText) findViewById(R.id.vercode);
		errorTextView = (TextView) findViewById(R.id.errorTextView);

		Intent intent = this.getIntent();
		// 取出参数中的数据
		String message = intent.getStringExtra("message");
		// A caller can pass a message extra to show an error on arrival; a null or empty message
		// leaves the error text untouched.
		if(message != null && !"".equals(message)){
			errorTextView.setText(message);
		}
		// Refills grdm and sfzh from values that an earlier checkForm run stored in the static
		// map; the password and captcha fields always start blank.
		if(map.size()!=0){
			grdmEditText.setText((CharSequence)map.get("grdm"));
			sfzhEditText.setText((CharSequence)map.get("sfzh"));
		}
		
		// 用户注册协议
		TextView yhsyxy = (TextView) this.findViewById(R.id.yhsyxyText);
		yhsyxy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				try {
					Intent intent = new Intent(RegisterActivity.this,ExternalUrlActivity.class);
					intent.putExtra("title", "用户注册协议");
					intent.putExtra("url", "http://app.fund.example/appserver/agreement.html");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					RegisterActivity.this.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		registerButton = (Button) findViewById(R.id.registerButton);
		registerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				registerButton.setBackgroundResource(R.drawable.button_clicked);// 设置成点击时状态
				try {
					// Only a fully valid form navigates; on failure checkForm has already set the
					// error text and the button background, so nothing else happens here.
					if(checkForm()){
						List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
						mapList.add(map);
						Intent intent = new Intent(RegisterActivity.this,GetRegisterActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						Bundle bundle = new Bundle();
						// The static map is wrapped in a one-element list and passed under the key
						// mapList for GetRegisterActivity to read.
						bundle.putParcelableArrayList("mapList", (ArrayList) mapList);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 验证输入项目
	 */
	private boolean checkForm() throws Exception {
		// Starts false and becomes true only in the innermost branch, after the captcha check, so
		// any earlier failure returns false.
		boolean valid = false;

		// 个人代码验证
		String grdm = grdmEditText.getText().toString().trim();
		// grdm must be non-empty and exactly 12 characters after trimming; only its length is
		// checked, not its characters.
		if ("".equals(grdm)) {
			errorTextView.setText("个人代码不能为空！");
			registerButton.setBackgroundResource(R.drawable.button_unclicked);
		} else if (grdm.length() != 12) {
			errorTextView.setText("公积金卡号必须为12位！");
			registerButton.setBackgroundResource(R.drawable.button_unclicked);
		} else {
			// Stored before sfzh is checked, so a later failure still leaves grdm in the map for
			// the next onCreate.
			map.put("grdm", grdm);
			// sfzh验证
			String sfzh = sfzhEditText.getText().toString().trim();
			if ("".equals(sfzh)) {
				errorTextView.setText("身份证号不能为空！");
				registerButton.setBackgroundResource(R.drawable.top_back);
			} else {
				// The length must be exactly 18 before checkID runs, because checkID reads 18
				// slots. A wrong length or a failed checkID returns at once and also clears the
				// sfzh field.
				if (sfzh.length() != 18) {
					errorTextView.setText("身份证号必须为18位！");
					registerButton.setBackgroundResource(R.drawable.top_back);
					sfzhEditText.setText("");// 清空原有表单
					return valid;
				} else {
					boolean flag = checkID();
					if(!flag){ //校验身份证
						errorTextView.setText("身份证输入不正确，请确认后重新输入！");
						registerButton.setBackgroundResource(R.drawable.top_back);
						sfzhEditText.setText("");// 清空原有表单
						return valid;
					}else{
						map.put("sfzh", sfzh);// 放到返回对象里
					}
				}
				// ywmm验证
				String ywmm = ywmmEditText.getText().toString().trim();
				if ("".equals(ywmm)) {
					errorTextView.setText("业务密码不能为空！");
					registerButton.setBackgroundResource(R.drawable.top_back);
				} else if (ywmm.length() < 6) {
					errorTextView.setText("业务密码不能少于6位！");
					registerButton.setBackgroundResource(R.drawable.top_back);
				} else {
					// ywmm needs at least 6 characters and is stored encoded by Des3.encodeLk
					// under the key jymm, not ywmm.
					map.put("jymm", Des3.encodeLk(ywmm));
					// cxmm验证
					String cxmm = cxmmEditText.getText().toString().trim();
					if ("".equals(cxmm)) {
						errorTextView.setText("查询密码不能为空！");
						registerButton.setBackgroundResource(R.drawable.top_back);
					} else if (cxmm.length() != 6) {
						errorTextView.setText("查询密码必须为6位！");
						registerButton.setBackgroundResource(R.drawable.top_back);
					} else {
						// cxmm must be exactly 6 characters. Only its hash from
						// EncryptUtils.getHash goes into the map, while the plain text is still
						// used for the comparison below.
						map.put("cxmm", EncryptUtils.getHash(cxmm));
						// zccxmm验证
						String zccxmm = zccxmmEditText.getText().toString().trim();
						if ("".equals(zccxmm)) {
							errorTextView.setText("再次输入密码不能为空！");
							registerButton.setBackgroundResource(R.drawable.top_back);
						} else if (!cxmm.equals(zccxmm)) {
							// A mismatch clears both password fields so both are typed again; the
							// hash already in the map is overwritten when cxmm next passes its
							// length check.
							errorTextView.setText("两次输入密码不一致，请确认后重新输入！");
							registerButton.setBackgroundResource(R.drawable.top_back);
							cxmmEditText.setText("");// 清空原有表单
							zccxmmEditText.setText("");// 清空原有表单
						} else {
							//vercode验证
							String vercode = vercodeEditText.getText().toString().trim();
							if ("".equals(vercode)) {
								errorTextView.setText("验证码不能为空！");
								registerButton.setBackgroundResource(R.drawable.top_back);
							}else{
								// The captcha text is stored as typed; it is not compared with the
								// image here.
								map.put("vercode", vercode);
								valid = true;
							}
						}
					}
				}
			}
		}
		return valid;
	}

	/** 
	* 判断字符串是否是数字 
	*/  
	public boolean isNumber(String value) {  
	    // Because of the * quantifier the empty string also matches: "" gives true, "123" true,
	    // "12a" false.
	    Pattern pattern = Pattern.compile("[0-9]*");  
	    Matcher match = pattern.matcher(value);  
	    return match.matches();  
	}
	
	/**
	 * 证件号码校验
	 */
	private boolean checkID() {
		boolean result = false;
		
		String id = sfzhEditText.getText().toString().trim();
        // Weights for the 17 leading characters; the 18th entry is never read because only
        // positions below 17 are weighted.
        int[] factorArr = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1};
        // Maps a remainder from 0 to 10 to the expected last character, for example remainder 2 to
        // X.
        String[] parityBit = {"1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2"};
        String[] varArray = new String[18];
        int lngProduct = 0, intCheckDigit=0;
        // Each slot first holds the character; for positions 0 to 16 it is then replaced by that
        // digit times its weight.
        for(int i = 0; i < id.length(); i++) {
            varArray[i] = String.valueOf(id.charAt(i));
            // Any non-digit in positions 0 to 16 fails at once; position 17 may be any character
            // and is judged only by the final comparison.
            if((id.charAt(i) < '0' || id.charAt(i) > '9')&&i!=17) {
                return result;
            }else if(i < 17) {
                varArray[i] = String.valueOf(Integer.valueOf(varArray[i])*factorArr[i]);
            }
        }
        
        // 验证出生日期
        String date8 = id.substring(6, 14);
        // Characters 6 to 13 are read as a yyyyMMdd birth date, for example 19800229.
        if(!checkBirthday(date8)) return result;
        
        // 验证最末的校验位
        for(int i = 0; i < 17; i++) {
            lngProduct = lngProduct + Integer.valueOf(varArray[i]);
        }
        // The weighted products are summed first. For example, a sum of 134 gives 134 % 11 = 2, so
        // the last character must be X, and equalsIgnoreCase also accepts x.
        intCheckDigit = lngProduct % 11;
        String intCheckByte = parityBit[intCheckDigit];
        
        if(intCheckByte.equalsIgnoreCase(varArray[17])) {
        	result = true;
        }
        
		return result;
	}
	
	/**
	 * 出生日期验证
	 */
    private boolean checkBirthday(String date) {
    	boolean result = true;
    	
        // Only checkID calls this, with 8 characters already checked to be digits, so all three
        // parses succeed.
        String year = date.substring(0, 4);
        String month = date.substring(4, 6);
        String day = date.substring(6, 8);

        int[] iaMonthDays = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int theYear = Integer.valueOf(year).intValue();
        int theMonth = Integer.valueOf(month).intValue();
        int theDay = Integer.valueOf(day).intValue();
        
        // Years outside 1700 to 2500 fail before month and day are looked at.
        if(theYear < 1700 || theYear > 2500) {
            return false;
        }
        
        // 闰年，2月有29天
        if ((theYear % 4) == 0 && (theYear % 100) != 0 || (theYear % 400) == 0) {
            // Leap years are those divisible by 4 and not by 100, or divisible by 400, so 2000 is
            // a leap year and 1900 is not. Because the table is a fresh local array on each call,
            // the 29 does not carry over to later calls.
            iaMonthDays[1] = 29;
        }
        
        // Month must be 1 to 12 and day from 1 to the month's length; for example 19800431 fails
        // because April has 30 days, and 19000229 fails because 1900 keeps 28.
        if(theMonth < 1 || theMonth > 12 || theDay < 1) {
            result = false;
        } else if (theDay > iaMonthDays[theMonth -1]) {
        	result = false;
        }
        
        return result;
   }
    
  
}
