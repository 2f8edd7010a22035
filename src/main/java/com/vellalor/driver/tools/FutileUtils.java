/*
 * Static helpers shared across the app. String values go through one multi-process preference file
 * via getSp, while getKMSP and setKMSP work on any named private file. Validators and InputFilter
 * factories use anchored regular expressions; the fare methods turn a Price's string fields into
 * BigDecimal with toDecimal, add per-unit charges through outCharge and round to whole yuan with
 * toYuan. getJiance builds a self-check view from NetworkUtil probes and isServiceWork.
 */
package com.vellalor.driver.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClientOption;
import com.vellalor.driver.BuildConfig;
import com.vellalor.driver.R;
import com.vellalor.driver.entity.Price;
import com.vellalor.driver.geomap.GeoMapUtil;
import com.vellalor.driver.service.OrderService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 常用工具：本地缓存、输入校验与过滤、金额计算、设备信息
 */
public class FutileUtils {
    private static final String TAG = "FutileUtils";

    /**
     * 全部缓存存在同一个文件；接单服务在另一个进程读取，所以每次都按多进程方式打开
     */
    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(BuildConfig.SP_NAME, Context.MODE_MULTI_PROCESS);
    }

    //取缓存，没有时返回""
    public static String getValue(Context context, String key) {
        // A stored empty string and a missing key both come back as "", so callers cannot tell
        // them apart.
        return getSp(context).getString(key, "");
    }

    public static void saveValue(Context context, String key, String value) {
        // commit writes to disk before returning, so a read from the other process right
        // afterwards sees the new value.
        getSp(context).edit().putString(key, value).commit();
    }

    public static void romveValue(Context context, String key) {
        getSp(context).edit().remove(key).commit();
    }

    //按文件名取多个值，没有的返回"-1"
    public static HashMap<String, String> getKMSP(Context context, String spName, String[] keys) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        HashMap<String, String> values = new HashMap<>();
        for (String key : keys) {
            values.put(key, sp.getString(key, "-1"));
        }
        return values;
    }

    public static void setKMSP(Context context, String spName, HashMap<String, String> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // apply returns at once and writes in the background, unlike the commit used by saveValue.
        editor.apply();
    }

    //大陆手机号
    public static boolean contentisphone(String content) {
        // matches needs the whole string to fit: 11 digits, starting with 1 and a second digit of
        // 3 to 9; spaces or a +86 prefix fail.
        return content != null && content.matches("1[3-9]\\d{9}");
    }

    //数字(可带小数)
    public static boolean contentisNumer(String content) {
        return content != null && content.matches("-?\\d+(\\.\\d+)?");
    }

    //整数
    public static boolean contentisintegerNumer(String content) {
        return content != null && content.matches("-?\\d+");
    }

    //车牌号：普通车牌7位，新能源车牌8位(小型车第3位D/F，大型车末位D/F)
    public static boolean contentisCar(String content) {
        if (content == null) {
            return false;
        }
        String province = "[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼]";
        String letter = "[A-HJ-NP-Z]";
        String car = content.toUpperCase();
        return car.matches(province + letter + "[A-HJ-NP-Z0-9]{4}[A-HJ-NP-Z0-9挂学警港澳]")
                || car.matches(province + letter + "([DF][A-HJ-NP-Z0-9]\\d{4}|\\d{5}[DF])");
    }

    //只保留不被 notAllowed 匹配的字符
    private static InputFilter getRegexInput(final String notAllowed) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String input = source.subSequence(start, end).toString();
                String kept = input.replaceAll(notAllowed, "");
                // Returning null keeps the typed text as is; otherwise the stripped text replaces
                // it, so pasting "ab-12" into the letter-digit filter inserts "ab12".
                return kept.equals(input) ? null : kept;
            }
        };
    }

    //字母、数字
    public static InputFilter getEnglishNumberInput() {
        return getRegexInput("[^a-zA-Z0-9]");
    }

    //文字输入：去掉表情及特殊符号，保留中英文、数字、空白和常用标点
    public static InputFilter getFeedInput() {
        return getRegexInput("[^\\u4e00-\\u9fa5a-zA-Z0-9\\s,.?!:;'\"()\\-_@#%&*/+=，。？！：；、“”‘’（）《》【】…—·~]");
    }

    //中文、字母(姓名)
    public static InputFilter getChinaEnglishInput() {
        return getRegexInput("[^\\u4e00-\\u9fa5a-zA-Z·]");
    }

    //中文、字母、数字(车牌)
    public static InputFilter getChinaEnglishNumberInput() {
        return getRegexInput("[^\\u4e00-\\u9fa5a-zA-Z0-9]");
    }

    private static String round(String num, int scale, RoundingMode mode) {
        if (num == null || num.equals("")) {
            return "";
        }
        try {
            // trim allows surrounding spaces, and toPlainString avoids exponent output:
            // getbignum("2.345", 2) gives "2.35", getbignumUp("2.301", 1) gives "2.4", and UP also
            // moves negatives away from zero, so "-2.301" gives "-2.4".
            return new BigDecimal(num.trim()).setScale(scale, mode).toPlainString();
        } catch (NumberFormatException e) {
            return num;
        }
    }

    //四舍五入保留scale位小数，""原样返回，非数字原样返回
    public static String getbignum(String num, int scale) {
        return round(num, scale, RoundingMode.HALF_UP);
    }

    //向上进位保留scale位小数
    public static String getbignumUp(String num, int scale) {
        return round(num, scale, RoundingMode.UP);
    }

    /*
     * 计价规则(与出租车计价器相同)：
     * 起步价(basic_charge)包含基本里程(basic_distance 公里)或基本时长(basic_time 分钟)；
     * 超出部分每满一个计费单位(unit_distance_out_of_basic 公里 / unit_out_of_basic_time 分钟)加一次单价，
     * 不足一个单位的按一个单位计(开始了就收)；
     * 等待费：免费等待 free_waiting_time 分钟，之后每 unit_time_out_of_basic 分钟收 unit_price_waiting 元，同样不足按一个单位计。
     * 空、非数字的字段按0计，单位为0时按1计；结果四舍五入为整元。计价规则还没取到(price为null)时返回0。
     */
    private static BigDecimal toDecimal(String value) {
        // Null, blank or non-numeric strings such as "abc" all become 0, so a bad Price field
        // drops out of the sum instead of failing.
        return value != null && contentisNumer(value.trim()) ? new BigDecimal(value.trim()) : BigDecimal.ZERO;
    }

    private static BigDecimal outCharge(BigDecimal over, String unit, String unitPrice) {
        if (over.signum() <= 0) {
            return BigDecimal.ZERO;
        }
        BigDecimal u = toDecimal(unit);
        if (u.signum() <= 0) {
            u = BigDecimal.ONE;
        }
        // Whole units are rounded up: 2.3 km over with a 0.5 km unit is 4.6, ceiling 5 units,
        // times the unit price.
        return over.divide(u, 0, RoundingMode.CEILING).multiply(toDecimal(unitPrice));
    }

    private static int toYuan(BigDecimal money) {
        // Half-up to whole yuan, so 17.5 becomes 18 and 17.49 becomes 17.
        return money.setScale(0, RoundingMode.HALF_UP).intValue();
    }

    //等待费用，waitSeconds 为等待秒数
    public static int getWaitMoney(String waitSeconds, Price price) {
        if (price == null) {
            return 0;
        }
        // Seconds become minutes to four decimals before the free time is taken off: 900 s with 10
        // free minutes leaves 5, which with a 5-minute unit at price 2 is 1 unit, 2 yuan; 901 s
        // leaves 5.0167, so 2 units, 4 yuan.
        BigDecimal overMinutes = toDecimal(waitSeconds).divide(BigDecimal.valueOf(60), 4, RoundingMode.HALF_UP)
                .subtract(toDecimal(price.getFree_waiting_time()));
        return toYuan(outCharge(overMinutes, price.getUnit_time_out_of_basic(), price.getUnit_price_waiting()));
    }

    //按时间计费的行驶费用，driveMinutes 为行驶分钟数
    public static int getDriverTimePrice(String driveMinutes, Price price) {
        if (price == null) {
            return 0;
        }
        BigDecimal over = toDecimal(driveMinutes).subtract(toDecimal(price.getBasic_time()));
        // The basic charge is always added, even under the basic time: 35 minutes against 30
        // basic, unit 5 at 3, base 12, gives 12 + 3 = 15.
        return toYuan(toDecimal(price.getBasic_charge())
                .add(outCharge(over, price.getUnit_out_of_basic_time(), price.getUnit_price_basic_time())));
    }

    //按里程计费的行驶费用，km 为行驶公里数
    public static int getDriverMonery(double km, Price price) {
        if (price == null) {
            return 0;
        }
        // BigDecimal.valueOf uses the double's shortest text, so 5.2 stays 5.2; with 3 km basic, 1
        // km units at 2.5 and base 10, 2.2 km over is 3 units, 7.5, total 17.5, rounded to 18.
        BigDecimal over = BigDecimal.valueOf(km).subtract(toDecimal(price.getBasic_distance()));
        return toYuan(toDecimal(price.getBasic_charge())
                .add(outCharge(over, price.getUnit_distance_out_of_basic(), price.getUnit_price_out_of_basic())));
    }

    //两点间球面距离(米)
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        return GeoMapUtil.getDaistance(lat1, lng1, lat2, lng2);
    }

    //32位小写md5
    public static String md5(String content) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff and %02x gives exactly two hex digits per byte, such as 05 or
                // ff, so the 16-byte digest becomes 32 characters; a null content throws
                // NullPointerException.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            LogUtil.showELog(TAG, "md5失败", e);
            return "";
        }
    }

    //设备信息：品牌,型号,系统版本,SDK版本
    public static String getDevice_info(Context context) {
        return Build.BRAND + "," + Build.MODEL + ",Android " + Build.VERSION.RELEASE + ",SDK " + Build.VERSION.SDK_INT;
    }

    //服务是否在运行
    public static boolean isServiceWork(Context context, String serviceClassName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Only the first 200 running services are checked, matched by fully qualified class name;
        // on newer Android versions the list holds only this app's own services.
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(200)) {
            if (info.service.getClassName().equals(serviceClassName)) {
                return true;
            }
        }
        return false;
    }

    //高精度、连续定位并返回地址
    public static AMapLocationClientOption getdefLocationOption(long interval) {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setOnceLocation(false);
        option.setInterval(interval);
        return option;
    }

    //星级：整数部分显示实心星，其余到5颗显示空心星
    public static void getXingji(LinearLayout container, String stars) {
        container.removeAllViews();
        // The integer part is clamped to 0..5: "3.7" gives 3 full and 2 empty stars, "7" gives 5
        // full, and non-numeric text gives 5 empty.
        int full = contentisNumer(stars) ? (int) Math.min(5, Math.max(0, Double.parseDouble(stars))) : 0;
        for (int i = 0; i < 5; i++) {
            ImageView star = new ImageView(container.getContext());
            star.setImageResource(i < full ? R.mipmap.star_full : R.mipmap.star_empty);
            star.setPadding(2, 0, 2, 0);
            container.addView(star);
        }
    }

    //自检：网络、GPS、SIM卡、司机、版本、接单服务
    public static View getJiance(Context context, String driver_id, View.OnClickListener close) {
        // Inflated with no parent, so the caller decides where to show it; every status is read
        // once here and the view does not refresh.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_jiance, null);
        boolean net = NetworkUtil.isNetAvailable(context);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean sim = tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
        ((TextView) view.findViewById(R.id.jiance_net)).setText("网络：" + (net ? "可用(" + NetworkUtil.getCurrentNetworkType(context) + ")" : "不可用"));
        ((TextView) view.findViewById(R.id.jiance_gps)).setText("GPS：" + (NetworkUtil.isGPSEnabled(context) ? "已打开" : "未打开"));
        ((TextView) view.findViewById(R.id.jiance_sim)).setText("SIM卡：" + (sim ? "正常(" + NetworkUtil.getProvider(context) + ")" : "未检测到"));
        ((TextView) view.findViewById(R.id.jiance_driver)).setText("司机编号：" + driver_id);
        ((TextView) view.findViewById(R.id.jiance_version)).setText("版本：" + BuildConfig.VERSION_NAME);
        ((TextView) view.findViewById(R.id.jiance_service)).setText("接单服务：" + (isServiceWork(context, OrderService.class.getName()) ? "运行中" : "未运行"));
        view.findViewById(R.id.jiance_close).setOnClickListener(close);
        return view;
    }
}
