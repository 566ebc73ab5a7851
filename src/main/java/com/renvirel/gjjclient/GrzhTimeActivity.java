/*
 * Lets the user choose a date range and opens a detail screen for it, either a custom range or a
 * fixed three- or six-month window. onCreate fills the start and end year, month and day views
 * with defaults. Tapping either row runs onTouch, which opens a date-picker dialog and overwrites
 * that row's three views. The confirm button joins the views into yyyyMMdd strings. All three
 * launch handlers share one Intent field, and each sets its target class and the qsrq, zzrq and
 * type extras, with type passed on unchanged from the launching Intent.
 */
package com.renvirel.gjjclient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TableRow;
import android.widget.TextView;

import com.renvirel.gjjclient.base.BasicActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GrzhTimeActivity extends Activity implements View.OnTouchListener{
	
	private BasicActivity basicActivity = new BasicActivity(this);
	/**
	 * Reused by all three click handlers; each launch rewrites the same three extras, so nothing
	 * carries over from an earlier launch.
	 */
	private Intent intent = new Intent();
	/**
	 * Produces eight digits that the substring(0,4), (4,6) and (6,8) calls below split into year,
	 * month and day.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
	private TableRow qssjTableRow;
	private TableRow jssjTableRow;
	
	private TextView qssjYear;
	private TextView qssjMonth;
	private TextView qssjDay;
	private TextView jssjYear;
	private TextView jssjMonth;
	private TextView jssjDay;
	private TextView threeMonth;
	private TextView sixMonth;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grzh_detail_time);

		Button backButton = (Button) findViewById(R.id.backButton);
		basicActivity.back(backButton);
		Button sfdlButton = (Button) findViewById(R.id.sfdlButton);
		basicActivity.sfdl(sfdlButton);
		
		Button qdButton = (Button) findViewById(R.id.qdButton);
		qdButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				intent.setClass(GrzhTimeActivity.this, GetGrzhDetailOtherActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Concatenating the three views gives a yyyyMMdd string because both the defaults
				// and the dialog write a zero-padded two-digit month and day.
				intent.putExtra("qsrq",qssjYear.getText().toString()+qssjMonth.getText().toString()+qssjDay.getText().toString());
				intent.putExtra("zzrq",jssjYear.getText().toString()+jssjMonth.getText().toString()+jssjDay.getText().toString());
				intent.putExtra("type", getIntent().getStringExtra("type"));
				startActivity(intent);
			}
		});
		qssjTableRow = (TableRow) findViewById(R.id.qssjTableRow);
		qssjTableRow.setOnTouchListener(this);
		jssjTableRow = (TableRow) findViewById(R.id.jssjTableRow);
		jssjTableRow.setOnTouchListener(this);
		threeMonth = (TextView) findViewById(R.id.threeMonth);
		sixMonth = (TextView) findViewById(R.id.sixMonth);
		threeMonth.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				intent.setClass(GrzhTimeActivity.this, GetGrzhDetailThreeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// getQsrq(-2) starts on day 1 of the month two months back, so with today in month
				// 5 the range runs from day 1 of month 3 to today, three calendar months counting
				// the current one.
				intent.putExtra("qsrq", format.format(getQsrq(-2)));
				intent.putExtra("zzrq", format.format(new Date()));
				intent.putExtra("type", getIntent().getStringExtra("type"));
				startActivity(intent);
			}
		});
		sixMonth.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				intent.setClass(GrzhTimeActivity.this, GetGrzhDetailSixActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// With -5 and today in month 8, the range starts on day 1 of month 3, six calendar
				// months counting the current one.
				intent.putExtra("qsrq", format.format(getQsrq(-5)));
				intent.putExtra("zzrq", format.format(new Date()));
				intent.putExtra("type", getIntent().getStringExtra("type"));
				startActivity(intent);
			}
		});
		
		Calendar qsrq = Calendar.getInstance();
		// -12*3+1 is -35, so the default start keeps today's day of the month but moves 35 months
		// back. Calendar.add lowers the day if that month is shorter. This matches the minimum
		// date the picker allows in onTouch.
		qsrq.add(Calendar.MONTH, -12*3+1);
		String qssj = format.format(qsrq.getTime());
		qssjYear = (TextView) findViewById(R.id.qssjYear);
		qssjYear.setText(qssj.substring(0, 4));
		qssjMonth = (TextView) findViewById(R.id.qssjMonth);
		qssjMonth.setText(qssj.substring(4, 6));
		qssjDay = (TextView) findViewById(R.id.qssjDay);
		qssjDay.setText(qssj.substring(6, 8));
		String jssj = format.format(new Date());
		jssjYear = (TextView) findViewById(R.id.jssjYear);
		jssjYear.setText(jssj.substring(0, 4));
		jssjMonth = (TextView) findViewById(R.id.jssjMonth);
		jssjMonth.setText(jssj.substring(4, 6));
		jssjDay = (TextView) findViewById(R.id.jssjDay);
		jssjDay.setText(jssj.substring(6, 8));
		
		GridView bottomGrid = (GridView) findViewById(R.id.bottom_list);
		basicActivity.setBottomMessage(bottomGrid);
	}

	/**
	 * Returns day 1 of the month lying the given number of months from the current one; setting
	 * the day to 1 first means the result never depends on today's day of the month.
	 */
	public Date getQsrq(int month){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.set(Calendar.DATE, 1);
		calendar.add(Calendar.MONTH,month);
		return calendar.getTime();
	}
	
	@SuppressLint("NewApi")
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN opens a dialog, so one tap shows one dialog even though the row also
		// gets move and up events; returning true for every event keeps the rest of the gesture
		// coming to this row.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			AlertDialog.Builder builder = new AlertDialog.Builder(GrzhTimeActivity.this);
            View view = View.inflate(GrzhTimeActivity.this, R.layout.grzh_detail_time_dialog, null);
            final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
            Calendar d = Calendar.getInstance();  
            d.setTimeInMillis(System.currentTimeMillis());  
            // Going back three years and forward one month gives the same 35-month floor as the
            // default start date, so the picker cannot go earlier than that default.
            d.add(Calendar.YEAR, -3);
            d.add(Calendar.MONTH, 1);
            d.add(Calendar.DAY_OF_MONTH, 0);
            datePicker.setMinDate(d.getTimeInMillis());
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            // The picker opens on today, not on the date the row shows; no change listener is
            // passed because the confirm handler reads the picker's values directly.
            datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),  cal.get(Calendar.DAY_OF_MONTH), null);
            builder.setView(view);
            
            if (v.getId() == R.id.qssjTableRow) {
            	builder.setTitle("请选择起始时间");
            	builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
            		@Override
            		public void onClick(DialogInterface dialog, int which) {
            			// getMonth is zero-based, hence +1; %02d pads month and day so the fixed
            			// substring offsets split this string the same way as the defaults.
            			String qssj = String.format("%d%02d%02d", datePicker.getYear(), datePicker.getMonth()+1, datePicker.getDayOfMonth());
            			qssjYear.setText(qssj.substring(0, 4));
            			qssjMonth.setText(qssj.substring(4, 6));
            			qssjDay.setText(qssj.substring(6, 8));
            			dialog.cancel();
            		}
            	});
            } else if (v.getId() == R.id.jssjTableRow) {
            	builder.setTitle("请选择结束时间");
            	builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
            		@Override
            		public void onClick(DialogInterface dialog, int which) {
            			// Same formatting as the start-date handler, written into the end-date
            			// views instead.
            			String jssj = String.format("%d%02d%02d", datePicker.getYear(), datePicker.getMonth()+1, datePicker.getDayOfMonth());
            			jssjYear.setText(jssj.substring(0, 4));
            			jssjMonth.setText(jssj.substring(4, 6));
            			jssjDay.setText(jssj.substring(6, 8));
            			dialog.cancel();
            		}
            	});
            }
            Dialog dialog = builder.create();
            dialog.show();
		}
		return true;
	}
}
