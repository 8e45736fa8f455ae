/*
 * Keeps one shared session, reached through the static instance that subclasses assign, holding
 * the server session id, its timeout in seconds and the installation id. The constructor reads the
 * installation id from SharedPreferences and decrypts it with KeyStoreClient, and applyParameters
 * writes a new one back encrypted; if either step throws DataException, the raw string is used.
 * applyParameters, resetSession and updateLastUpdateSessionTime all recompute a deadline on the
 * elapsedRealtime clock and reschedule a Handler message that calls the subclass's expire. Every
 * static method does nothing, or returns false or null, while instance is null.
 */
package ru.taltavia.faktura.network;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import ru.taltavia.faktura.network.exception.DataException;
import ru.taltavia.faktura.security.KeyStoreClient;

/**
 * Основной класс для хранения данных сессии и ее обновления.
 *
 */
public abstract class AbstractSession {

	private static final String INSTANCE_ID_PREFS = "app_preference";
	/**
	 * Минимальное время сессии в секундах. Таймер автоматического сброса запускается только при большем значении
	 */
	private static final int MIN_SESSION_TIME_IN_SECONDS = 60;
	/** Время окончания сессии*/
	private long expirationTime;
	/** время сессии в секундах */
	private int timeout;
	/**
	 * Хэндлер для таймера автоматического сброса сессии по таймауту.
	 */
    private Handler handler = new ExpiryHandler();
    /** Инстанс сессии*/
	protected static AbstractSession instance = null;
	/** Идентификатор сессии */
	private String sessionId;
	/**
	 * Статус сессии - просрочена или нет
	 */
	protected boolean expired;
	/** ИД установки*/
	protected String instanceId;

	/**
	 * If decryption throws DataException, the stored string is kept as is, so a value that was
	 * saved without encryption still ends up in instanceId.
	 */
	protected AbstractSession(SharedPreferences prefs) {
		String str = prefs.getString(INSTANCE_ID_PREFS, null);
        try {
			instanceId = KeyStoreClient.decrypt (str);
		} catch (DataException e) {
			instanceId = str;
		}
	}

    /**
     * Задаем начальные параметры сессии
     * @param sessionId ид сессии
     * @param instanceId ид установки
     * @param timeout время сессии
     */
	protected static void applyParameters(SharedPreferences prefs, String sessionId, String instanceId, int timeout) {
		// Before a subclass has assigned instance, the call is a no-op and nothing is persisted.
		if (instance != null) {
			instance.sessionId = sessionId;
			instance.timeout = timeout;
			// This must follow the timeout assignment, because the deadline and the timer are both
			// derived from instance.timeout.
			updateLastUpdateSessionTime();
			// A null or empty id leaves both the field and the stored preference unchanged, so an
			// earlier id survives a new session.
			if (!TextUtils.isEmpty(instanceId)) {
				instance.instanceId = instanceId;
                String crypt;
                try {
                    crypt = KeyStoreClient.encrypt(instanceId);
                } catch (DataException e) {
                    crypt = instanceId;
                }
				prefs.edit().putString(INSTANCE_ID_PREFS, crypt).apply();
			}
		}
	}

	/**
	 * Удаление ИД установки
	 */
	protected static void clearInstanceId(SharedPreferences prefs) {
		prefs.edit().remove(INSTANCE_ID_PREFS).apply();
		if (instance != null) {
			instance.instanceId = null;
		}
	}

	/**
	 * This only checks for a non-empty session id and ignores expiry, so it can be true while
	 * expired() is also true.
	 */
	public static boolean logged() {
		return instance != null && !TextUtils.isEmpty(instance.sessionId);
	}

	/**
	 * Возврвщает статус сессии, проверяет также и по времени.
	 */
	public static boolean expired() {
        if (instance != null) {
            // An expirationTime of 0 means there is no deadline, because timeout was not positive.
            // For example, timeout 300 set at elapsedRealtime 1,000,000 ms gives a deadline of
            // 1,300,000, and a check at 1,300,001 sets the flag. The flag then stays true until
            // resetSession.
            if (instance.expirationTime > 0
                    && SystemClock.elapsedRealtime() > instance.expirationTime) {
                instance.expired = true;
            }
            // Without a session id this never reports expired, even when the flag is set.
            return !TextUtils.isEmpty(instance.sessionId) && instance.expired;
        }
        return false;
	}

	/**
	 * Возвращает ИД сессии
	 */
	public static String getSessionId() {
		return instance == null ? null : instance.sessionId;
	}

	/**
	 * Сброс сессии
	 */
	public static void resetSession() {
		if (instance != null) {
			instance.sessionId = null;
			instance.timeout = 0;
			// With timeout now 0, this clears the deadline and cancels any pending expiry message
			// without scheduling a new one.
			updateLastUpdateSessionTime();
			instance.expired = false;
		}
	}

	/**
	 * Обновляет время окончания сессии и перезапускает таймер сброса.
	 */
	public static void updateLastUpdateSessionTime() {
        if (instance != null) {
            if (instance.timeout > 0) {
                instance.expirationTime = SystemClock.elapsedRealtime() + instance.timeout * 1000;
            } else {
                instance.expirationTime = 0;
            }
            // Any pending expiry message is removed first, so at most one timer is outstanding per
            // session.
            instance.handler.removeMessages(ExpiryHandler.MESSAGE_CODE);
            // Timeouts of 60 seconds or less get a deadline but no timer, so they are caught only
            // when expired() is polled. For example, 60 schedules nothing, while 61 posts a
            // message after 61,000 ms.
            if (instance.timeout > MIN_SESSION_TIME_IN_SECONDS) {
                instance.handler.sendEmptyMessageDelayed(ExpiryHandler.MESSAGE_CODE, instance.timeout * 1000);
            }
        }
	}

	/**
	 * Просрочить сессию
	 */
	protected abstract void expire();

	/**
	 * Handler для закрытия сессии по таймауту.
	 */
	private static class ExpiryHandler extends Handler {
        static final int MESSAGE_CODE = 1;

		@Override
        public void handleMessage(Message msg) {
            // This runs on the Looper of the thread that created the handler; the no-argument
            // Handler constructor binds to the current thread.
            switch (msg.what) {
                case MESSAGE_CODE:
                	if (instance != null) {
                		instance.expire();
                	}
                    break;
            }
		}
	}

	/**
	 * Хост позволяет выполнять запросы на сервер без наличия активной сессии.
	 */
	public interface AvailableHost {
		boolean availableWithoutSession();
	}

	/** Флажок, отключающий сброс при возобновлении, если сессия просрочена.
	*/
	public interface ResetHost {
		boolean noNeedResetWhenResumeAndSessionExpired();
	}
}
