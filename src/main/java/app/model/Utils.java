/*
 * Static helpers for number and date formatting, opening store pages through intents, and building
 * AlertDialogs and toasts. The toast helpers post to the main looper, so they can be called from
 * any thread. The dialog helpers build and show dialogs directly and adjust their message text
 * size after showing. showDialogOnce stores a boolean parameter through SudokuDao, so its dialog
 * is skipped once the user has pressed continue.
 */
package app.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import app.store.ParamKey;
import app.store.SudokuDao;

import com.telnotia.sudoku.free.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    public static int digitCount(int number) {
        // Counts characters, so a minus sign counts too: -5 gives 2.
        String s = String.valueOf(number);
        return s.length();
    }

    public static long daysBetween(Date start, Date end) {
        long diff = end.getTime() - start.getTime();
        // Integer division truncates toward zero. For example, 36 hours gives 1, and an end before
        // start gives zero or a negative count.
        return diff / (24 * 60 * 60 * 1000);
    }

    public static String formatDateMillis(long milliSeconds) {
        return formatDate(new Date(milliSeconds));
    }

    public static String formatDate(Date date) {
        // The pattern gives day, month and year, for example 05/03/2021-style output with
        // two-digit day and month.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        return df.format(date);
    }

    public static void openInMarket(Activity activity, String name) {
        try {
            // Tries the store app's market scheme first. If no activity handles it, it falls back
            // to the store's web page.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + name)));
        } catch (ActivityNotFoundException ex) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + name)));
        }
    }

    public static void applyDialogTextSize(AlertDialog dialog, boolean smaller) {
        // The message view is looked up by its id, so this must run after the dialog is shown, as
        // showDialogOnce does. Sizes are 19 or 23 on tablets and 15 or 18 otherwise, with smaller
        // picking the first value.
        TextView txt = (TextView) dialog.findViewById(android.R.id.message);
        txt.setTextSize(Utils.isTablet(dialog.getContext()) ?
                (smaller ? 19.0f : 23.0f)
                : (smaller ? 15.0f : 18.0f));
    }

    public static void showToastResource(final Context context, final int message, final int duration) {
        // Posting to the main looper lets callers on background threads show a toast.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, duration).show();
            }
        });
    }

    public static void showDialogOnce(final Context context, final ParamKey key, String title, String message, final Runnable onContinue) {
        SudokuDao dao = new SudokuDao(context);
        // The stored flag defaults to false, so a key never set shows the dialog.
        boolean accepted = dao.getBoolParam(key, false);
        if (accepted) {
            // Once the flag is set, onContinue runs at once and no dialog is shown.
            onContinue.run();
        } else {

            AlertDialog dialog = new AlertDialog.Builder(context).create();
            dialog.setCancelable(false);
            dialog.setTitle(title);
            dialog.setMessage(message);

            dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.continuee), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The flag is stored before onContinue runs, so later calls skip the dialog.
                    new SudokuDao(context).setBoolParam(key, true);
                    onContinue.run();
                }
            });

            // Cancel only dismisses. The flag stays unset, so the dialog appears again next time,
            // and onContinue is not run.
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            dialog.show();
            Utils.applyDialogTextSize(dialog, true);
        }
    }

    public static void showToast(final Context context, final String message, final int duration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, duration).show();
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so it closes only through yes or no. Either callback may be
     * null and is then skipped.
     */
    public static void showConfirm(Context context, String msg, final Runnable onOk, final Runnable onCancel) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.setTitle(R.string.title_confirm);
        dialog.setMessage(msg);

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (onOk != null) {
                    onOk.run();
                }
            }
        });

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (onCancel != null) {
                    onCancel.run();
                }
            }
        });

        dialog.show();
    }

    public static void showMessage(Context context, String title, String msg, boolean smaller) {
        // Delegates with no follow-up action.
        showMessageThen(context, title, msg, smaller, null);
    }

    public static void showMessageThen(Context context, String title, String msg, boolean smaller, final Runnable postMessage) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // The dialog cannot be cancelled, so it closes only through OK, which then runs
        // postMessage if given.
        dialog.setCancelable(false);
        dialog.setTitle(title);
        dialog.setMessage(msg);

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (postMessage != null) {
                    postMessage.run();
                }
            }
        });

        dialog.show();

        // The text size is changed after show, since the message view is found by id. It is a
        // fixed 15, unlike applyDialogTextSize, which also checks for tablets.
        if (smaller) {
            TextView txt = ((TextView) dialog.findViewById(android.R.id.message));
            txt.setTextSize(15.0f);
        }
    }

    public static boolean isGreekLocale() {
        Locale loc = Locale.getDefault();
        // Compares only the language part of the default locale, so any country variant of that
        // language matches.
        if (loc.getLanguage().equals(new Locale("el").getLanguage())) {
            return true;
        }
        return false;

    }

    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    public static boolean equalsSafe(String str1, String str2) {
        // Two nulls count as equal, and a null never equals a non-null string.
        if (str1 == null) {
            return str2 == null;
        }
        return str1.equals(str2);
    }

    public static String formatThousands(long number) {
        // Uses the default locale's grouping separator. For example, 1234567 becomes 1,234,567 in
        // an English locale.
        return (String.format(Locale.getDefault(), "%,d", number));
    }

    public static void openDeveloperPage(Activity activity, String devName) {
        // Unlike openInMarket, there is no fallback, so a missing handler makes startActivity
        // throw.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + devName)));
    }

    public static boolean sleepSafely(long millis) {
        boolean error = false;
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ex) {
            error = true;
        }
        return !error;
    }

    public static String formatElapsed(long milliSeconds) {
        // Minutes are not capped at 59. For example, 125000 ms gives 02:05 and 6000000 ms gives
        // 100:00.
        long seconds = milliSeconds / 1000;
        long minutes = seconds / 60;
        seconds = seconds % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }
}
