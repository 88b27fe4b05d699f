/*
 * Shows a list of finished tasks. getView reuses rows through a ViewHolder tag and fills each
 * row's icon, detail and address from its bean. It also parses the bean's task time so that
 * formatSmartTime can turn it into a relative label. formatSmartTime compares the date with the
 * device clock and picks, in order, a just-now, clock-time, yesterday, day-before, weekday or
 * full-date text, using formatDate for the patterns. Its result is kept in the static timeText,
 * which every instance and call shares.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaipingshan.R;
import com.veldania.priritor.module.EndTaskList.EndTaskBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public final class EndTaskAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, and read directly by getCount and getView, so the caller's
	 * list is the adapter's data.
	 */
	List<EndTaskBean> endTasks;

	private Context context;

	public EndTaskAdapter(Context context, List<EndTaskBean> endTasks) {
		this.context = context;
		this.endTasks = endTasks;
	}

	@Override
	public final int getCount() {
		return endTasks.size();
	}

	@Override
	public final Object getItem(int position) {
		return endTasks.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to recycle, so a new one is inflated and its
		// four views are looked up once and stored as the tag; recycled rows reuse that tag
		// instead.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_end_task_detail, null);
			holder = new ViewHolder();
			holder.icon = (SimpleDraweeView) convertView
					.findViewById(R.id.sdv_endtask_detail_icon);
			holder.detail = (TextView) convertView.findViewById(R.id.tv_end_task_detail);
			holder.time = (TextView) convertView.findViewById(R.id.tv_end_task_time);
			holder.address = (TextView) convertView.findViewById(R.id.tv_end_task_address);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		EndTaskBean endTaskListBean = endTasks.get(position);
		holder.icon.setImageURI(Uri.parse(endTaskListBean.getIconUrl()));
		holder.detail.setText(endTaskListBean.getDetail());

		try {
			String task_time = endTaskListBean.getTaskTime();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The task time must match the year-month-day hour:minute:second pattern; otherwise
			// parse throws ParseException, the stack trace is printed and the time view is not
			// updated for this row.
			long time = format.parse(task_time).getTime();
			int status = endTaskListBean.getStatus();
			// Only status 6 writes the time text, prefixed with the finished label; for any other
			// status the time view keeps whatever text it already has.
			if (status == 6) {
				holder.time.setText("已结束     " + formatSmartTime(new Date(time), false));
			}
		
		} catch (ParseException e) {
			e.printStackTrace();
		}

		holder.address.setText(endTaskListBean.getAddress());

		return convertView;
	}

	/**
	 * Static, so all adapters and calls share it; formatSmartTime writes each result here before
	 * returning it, and the final return after the catch hands back the last value stored.
	 */
	private static String timeText;

	/**
	 * 智能格式化时间
	 *
	 * <br>
	 * ● 如果是一分钟之内，显示“刚刚” <br>
	 * ● 如果是当天内，显示“＊＊：＊＊” <br>
	 * ● 如果是昨天，显示“昨天” <br>
	 * ● 如果是前天，显示“前天” <br>
	 * ● 如果是今年的一周内，显示“星期几” <br>
	 * ● 其他情况显示“＊＊＊＊/＊/＊” <br>
	 *
	 * @param srcDate
	 *            指定的时间日期对象
	 * @param mustIncludeTime
	 *            未使用
	 * @return 格式化后的时间字符串
	 */
	private static String formatSmartTime(Date srcDate, boolean mustIncludeTime) {
		try {
			// Both branches give an empty string, so every suffix appended below adds nothing.
			String timeExtraStr = (mustIncludeTime ? "" : "");

			// 今天(当前日期)
			GregorianCalendar gcCurrent = new GregorianCalendar();
			gcCurrent.setTime(new Date());
			int intcurrentYear = gcCurrent.get(Calendar.YEAR);// 年
			int intcurrentMonth = gcCurrent.get(Calendar.MONTH) + 1;// 月
			int intcurrentDay = gcCurrent.get(Calendar.DAY_OF_MONTH);// 日

			// 指定的时间日期(需要转换的)
			GregorianCalendar gcSrc = new GregorianCalendar();
			gcSrc.setTime(srcDate);
			int intsrcYear = gcSrc.get(Calendar.YEAR);// 年
			int intsrcMonth = gcSrc.get(Calendar.MONTH) + 1;// 月
			int intsrcDay = gcSrc.get(Calendar.DAY_OF_MONTH);// 日

			// 是否是今年
			boolean isCurrentYear = (intcurrentYear == intsrcYear);
			if (isCurrentYear) {
				//
				// --- 判断是否是一天内 ---

				long currentTimestamp = gcCurrent.getTimeInMillis();// 当前时间戳
				long srcTimestamp = gcSrc.getTimeInMillis();// 指定时间戳
				long delta = currentTimestamp - srcTimestamp;// 当前时间跟指定时间的时间差
				// Same month and day within the same year means today.
				if (intcurrentMonth == intsrcMonth && intcurrentDay == intsrcDay) {

					// A delta under one minute gives the just-now text, and a time later today
					// gives a negative delta that also lands here. Example: 30000 ms ago shows
					// just now, while 90000 ms ago shows the HH:mm clock time.
					if (delta < 60000L) {
						timeText = "刚刚";
					} else {
						timeText = formatDate(srcDate, "HH:mm") + timeExtraStr;
					}

					return timeText;

				} else {
					// --- 判断是否是昨天或前天 ---

					// 是否是昨天
					GregorianCalendar yesterdayDate = new GregorianCalendar();
					// These calendars are moved back one and two days from now; only their month
					// and day are compared with the source, because the year was checked already.
					yesterdayDate.add(Calendar.DATE, -1);

					// 是否是前天
					GregorianCalendar beforeYesterdayDate = new GregorianCalendar();
					beforeYesterdayDate.add(Calendar.DATE, -2);

					if (intsrcMonth == yesterdayDate.get(Calendar.MONTH) + 1
							&& intsrcDay == yesterdayDate.get(Calendar.DAY_OF_MONTH)) {
						// --- 显示：昨天 ---
						timeText = "昨天" + timeExtraStr;

						return timeText;
					} else if (intsrcMonth == beforeYesterdayDate.get(Calendar.MONTH) + 1
							&& intsrcDay == beforeYesterdayDate.get(Calendar.DAY_OF_MONTH)) {
						// --- 显示：前天 ---
						timeText = "前天" + timeExtraStr;

						return timeText;
					} else if (delta / (1L * 3600000) < 168) {

						// --- 判断是否是一周内，显示“星期几” ---

						String[] weekflagArray = new String[] { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五",
								"星期六" };

						// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one
						// indexes the array, which starts with Sunday.
						int weekIndex = gcSrc.get(Calendar.DAY_OF_WEEK) - 1;
						timeText = weekflagArray[weekIndex] + timeExtraStr;

						return timeText;
					}
				}
				//
				timeText = formatDate(srcDate, "yyyy/M/d") + timeExtraStr;
				return timeText;
			} else {
				//
				timeText = formatDate(srcDate, "yyyy/M/d") + timeExtraStr;
				return timeText;
			}
		} catch (Exception ex) {
			// 错误信息只拼接，不输出
			String message = "【DEBUG-getTimeStringAutoShort】计算出错：" + ex.getMessage() + " 【NO】";
		}

		return timeText;
	}

	/**
	 * 日期格式化工具.
	 *
	 * @param dt
	 *            需要格式化的日期
	 * @param pattern
	 *            日期的格式模版
	 * @return 符合指定格式的日期字符串
	 */
	private static String formatDate(Date dt, String pattern) {
		// Starts empty so that a formatting error yields an empty string rather than an exception.
		String s = "";
		try {
			SimpleDateFormat sdf;
			sdf = new SimpleDateFormat(pattern);
			sdf.setTimeZone(TimeZone.getDefault());
			s = sdf.format(dt);
		} catch (Exception e) {

		}
		return s;
	}

	static final class ViewHolder {
		SimpleDraweeView icon;
		TextView detail;
		TextView time;
		TextView address;
	}
}
