/*
 * Shows the current date and/or time. start builds a DateFormat from timeFormat, dateFormat and
 * showSeconds and starts the ticker; each timeout fires notifyChanged, so listeners can read a
 * fresh formatValue. The three settings are stored under "dateFormat", "timeFormat" and "sec", and
 * getParams lists their choices.
 */
package blob.param;

import blob.control.FixedParam;
import blob.mix.ServiceContext;
import blob.settings.SettingsList;
import blob.config.ApplicationContext;
import blob.timeout.ScheduledTimer;
import blob.timeout.TimeoutListener;
import blob.timing.IntervalTimer;
import blob.tree2.TreeNode;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class TimeParam extends FixedParam implements TimeoutListener {
    private String dateFormat;
    private DateFormat formatter;
    private final ScheduledTimer ticker;
    private String timeFormat;
    private boolean showSeconds;

    public TimeParam(ServiceContext serviceContext) {
        super("device", serviceContext);
        // These defaults match the fallbacks used by load.
        this.timeFormat = "tcl";
        this.dateFormat = "off";
        this.showSeconds = true;
        this.ticker = new IntervalTimer(0, 1000);
        this.ticker.listener = this;
    }

    @Override
    public final String getTitle() {
        return "Time";
    }

    @Override
    public final String formatValue() {
        // Empty until start has built a formatter, and formats the time at the moment of the call.
        return this.formatter == null ? "" : this.formatter.format(Long.valueOf(System.currentTimeMillis()));
    }

    @Override
    public final String getLabel() {
        return "Time";
    }

    @Override
    public final boolean setState(boolean z, Object obj) {
        return false;
    }

    @Override
    public final void start() {
        DateFormat format;
        // Codes 3 and 2 are DateFormat.SHORT and DateFormat.MEDIUM, so this is a short date with a
        // medium time in the default locale.
        if (this.timeFormat.equals("tcl") && this.dateFormat.equals("tcl")) {
            format = DateFormat.getDateTimeInstance(3, 2);
        } else if (this.timeFormat.equals("off") && this.dateFormat.equals("tcl")) {
            format = DateFormat.getDateInstance(3);
        } else if (this.dateFormat.equals("off") && this.timeFormat.equals("tcl")) {
            format = DateFormat.getTimeInstance(2);
        } else {
            // Custom pattern case. Example: date "dmy", time "t12", seconds on gives "dd.MM.yyyy"
            // + " " + "hh:mm" + ":ss" + " a". A "tcl" date with a non-"tcl" time reaches this
            // branch and shows no date.
            String str = "";
            switch (this.dateFormat) {
                case "dm":
                    str = "dd.MM";
                    break;
                case "dmy":
                    str = "dd.MM.yyyy";
                    break;
                case "md":
                    str = "MM/dd";
                    break;
                case "mdy":
                    str = "MM/dd/yyyy";
                    break;
                case "ymd":
                    str = "yyyy-MM-dd";
                    break;
                case "ymdSl":
                    // The key "ymdSl" yields day/month/year, which matches its "Day/Month/Year"
                    // menu label.
                    str = "dd/MM/yyyy";
                    break;
                // "off", "tcl" and unknown keys leave the date part empty. With time also "off",
                // the pattern is empty and formatValue returns "".
                default:
                    break;
            }
            if (this.timeFormat.equals("off")) {
                format = new SimpleDateFormat(str, Locale.US);
            } else {
                // The space is added only when there is a date part.
                if (!str.isEmpty()) {
                    str = str + " ";
                }
                // "t12n" and "t12" use the 12-hour field; "t24" and unknown keys use 24-hour.
                String pattern = (this.timeFormat.equals("t12n") || this.timeFormat.equals("t12")) ? str + "hh:mm" : str + "HH:mm";
                if (this.showSeconds) {
                    pattern = pattern + ":ss";
                }
                if (this.timeFormat.equals("t12")) {
                    pattern = pattern + " a";
                }
                format = new SimpleDateFormat(pattern, Locale.US);
            }
        }
        this.formatter = format;
        // The formatter is in place before the ticker starts, so the first timeout already
        // formats.
        this.ticker.start();
        super.start();
    }

    @Override
    public final void stop() {
        this.ticker.stop();
        super.stop();
    }

    @Override
    public final SettingsList<TreeNode> getParams() {
        SettingsList<TreeNode> params = super.getParams();
        TreeNode dateNode = TreeNode.create("Date Format");
        dateNode.key = "dateFormat";
        TreeNode option = TreeNode.create("Current Locale");
        option.value = "tcl";
        dateNode.addChild(option);
        option = TreeNode.create("Day.Month.Year");
        option.value = "dmy";
        dateNode.addChild(option);
        option = TreeNode.create("Day/Month/Year");
        option.value = "ymdSl";
        dateNode.addChild(option);
        option = TreeNode.create("Day.Month");
        option.value = "dm";
        dateNode.addChild(option);
        option = TreeNode.create("Year-Month-Day");
        option.value = "ymd";
        dateNode.addChild(option);
        option = TreeNode.create("Month/Day/Year");
        option.value = "mdy";
        dateNode.addChild(option);
        option = TreeNode.create("Month/Day");
        option.value = "md";
        dateNode.addChild(option);
        option = TreeNode.create("Off");
        option.value = "off";
        dateNode.addChild(option);
        params.add(dateNode);
        TreeNode timeNode = TreeNode.create("Time Format");
        timeNode.key = "timeFormat";
        option = TreeNode.create("Current Locale");
        option.value = "tcl";
        timeNode.addChild(option);
        option = TreeNode.create("12h");
        option.value = "t12n";
        timeNode.addChild(option);
        option = TreeNode.create("12h+am/pm");
        option.value = "t12";
        timeNode.addChild(option);
        option = TreeNode.create("24h");
        option.value = "t24";
        timeNode.addChild(option);
        option = TreeNode.create("Off");
        option.value = "off";
        timeNode.addChild(option);
        params.add(timeNode);
        TreeNode secondsNode = TreeNode.create("Show seconds");
        secondsNode.key = "sec";
        params.add(secondsNode);
        return params;
    }

    @Override
    public final void save(ApplicationContext applicationContext) {
        applicationContext.put("dateFormat", this.dateFormat);
        applicationContext.put("timeFormat", this.timeFormat);
        applicationContext.put("sec", this.showSeconds);
    }

    @Override
    public final void load(ApplicationContext applicationContext) {
        // The loaded values take effect only at the next start, since only start builds the
        // formatter.
        this.dateFormat = applicationContext.get("dateFormat", "off");
        this.timeFormat = applicationContext.get("timeFormat", "tcl");
        this.showSeconds = applicationContext.get("sec", true);
    }

    @Override
    public final float getLevel() {
        return 0.0f;
    }

    @Override
    public final boolean hasLevel() {
        return false;
    }

    @Override
    public final void trigger(Object obj) {
    }

    @Override
    public final void nudge(int i) {
    }

    @Override
    public final void setLevel(float f, Object obj) {
    }

    @Override
    public final void timeout() {
        // Each tick reports a change so the shown time is re-read.
        notifyChanged(false, true, false, this, 0);
    }
}
