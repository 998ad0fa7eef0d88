package cn.com.teldevel.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具：时间戳（秒）转日期文字
 */
public class DateTools {

    //时间戳（秒）转 yyyy-MM-dd
    public static String getStrTime_ymd(String time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(time.trim()) * 1000L));
    }

    //时间戳（秒）转 yyyy-MM-dd HH:mm
    public static String getStrTime_ymd_hm(String time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(time.trim()) * 1000L));
    }

    //快讯日期标题：今天、昨天，其他日期显示 "MM月dd日 星期X"
    public static String comparedate(String date) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar day = Calendar.getInstance();
        if (sf.format(day.getTime()).equals(date)) {
            return "今天";
        }
        day.add(Calendar.DAY_OF_MONTH, -1);
        if (sf.format(day.getTime()).equals(date)) {
            return "昨天";
        }
        try {
            return new SimpleDateFormat("MM月dd日 EEEE", Locale.CHINA).format(sf.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    //当前日期 yyyy-MM-dd
    public static String getSystemDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
