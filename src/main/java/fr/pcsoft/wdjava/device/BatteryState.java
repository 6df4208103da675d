package fr.pcsoft.wdjava.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.PowerManager;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.core.utils.VersionUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityLauncher;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.Fenetre;

import java.util.Iterator;

/**
 * Cette classe centralise les opérations relatives à la gestion de l’alimentation électrique et la batterie du périphérique.
 * 
 *
 */
public class BatteryState
{
	private final static int MODE_OFF = 0;
	private final static int MODE_ON	=  MODE_OFF + 1;
	private final static int MODE_AUTO	=  MODE_ON + 1;

	/**
	 * Attribut désignant le maintien du périphérique éveillé lorsque le périphérique fonctionne sur la batterie.
	 */
	public static final int FLAG_SETTINGS_ONE = 1;
	private static final int FLAG_SETTINGS_TWO = FLAG_SETTINGS_ONE;
	
	public static final int STATUS_CHARGING_AC = 2;
	public static final int STATUS_FULL = STATUS_CHARGING_AC + 1;
	public static final int STATUS_DISCHARGING = STATUS_FULL + 1;
	
	
	private static final int FLAG_RECEIVER = 1;
	
	private static final int EXTRA_OFFSET = 0;
	private static final int STATUS_NONE = EXTRA_OFFSET + 1;

	/**
	 * Liste de chaines de caractères encodées.
	 */
	private final static String[] strings = {
		decrypt(toXorChars("")),
		decrypt(toXorChars("")),
		decrypt(toXorChars("")),
		decrypt(toXorChars("")),
		decrypt(toXorChars("")),
		decrypt(toXorChars("")),
		decrypt(toXorChars("")),
		decrypt(toXorChars("")),
		decrypt(toXorChars("")),
		decrypt(toXorChars("")),
		decrypt(toXorChars("")),
	};

	static boolean keepAwakeOnCharge = true;
	static boolean keepAwakeOnBattery = true;
	
	private static BroadcastReceiver batteryReceiver = null;

	/**
	 * Retourne l’état de la surveillance d’alimentation de l'application.
	 * 
	 * @return l’état de la surveillance d’alimentation de l'application (0 si l'application est ignorée par le << Mode Economie d'Energie >> ; 1 sinon).
	 */
	public static int getOptimizationState()
	{
		final AppContext contexte = AppContext.getInstance();
		final Context context = contexte.getContext();
		final String szPackageName = context.getPackageName();
		final PowerManager powerManager = (PowerManager)context.getSystemService(strings[6]);
		return (powerManager.isIgnoringBatteryOptimizations(szPackageName) ? 0 : 1);
	}

	/**
	 * Arrête la surveillance de la recharge.
	 */
	private static final void unregisterBatteryReceiver(Context pContext)
	{
		if (batteryReceiver != null)
		{
			pContext.unregisterReceiver(batteryReceiver);
			batteryReceiver = null;
		}
	}

	/**
	 * Permet de définir le fait de maintenir le périphérique éveillé.
	 * 
	 * @param pKeep
	 *            indique si le périphérique doit être maintenu éveillé (vrai) ou au contraire s’il peut se mettre en mode veille (faux).
	 * @param pSettings
	 *            Paramètres complémentaires à la modification de la surveillance d'alimentation :
	 *            <p>
	 *            • <b>0x2</b> s'applique à la surveillance de l'alimentation de l'application sur secteur. </br>
	 *            • <b>0x1</b> s'applique à la surveillance de l'alimentation de l'application sur batterie.
	 */
	public static final void setKeepAwake(boolean pKeep, int pSettings)
	{		
		// Mémorisation des préférences
		if ((pSettings & 0x00000002) > 0)
			keepAwakeOnCharge = pKeep;
		if ((pSettings & FLAG_SETTINGS_ONE) > 0)
			keepAwakeOnBattery = pKeep;
		
		final Context context = AppContext.getInstance().getContext();
		
		applyStandby((isCharging(context) ? keepAwakeOnCharge : keepAwakeOnBattery));
		
		// On démarrer la surveillance de l'état de la batterie si nécessaire.
		// Si il y a un désaccord entre le fait d'etre connecté et la surveillance, on active la surveillance. 
		if (keepAwakeOnCharge != keepAwakeOnBattery)
			registerBatteryReceiver(context);
		else
			unregisterBatteryReceiver(context);		
	}
	
	/**
	 * Fonction permetant d'activer sur toutes les fenêtres ouvertes la veille.
	 * 
	 * @param pActive
	 *            Etat de la veille.
	 */
	static final void applyStandby(boolean pActive)
	{
		final AppContext context = AppContext.getInstance();
		// Si le mode est différent...
		if (pActive != context.isVeilleActive())
		{
			// On applique le mode sur toutes les fenêtres ouvertes.
			Iterator<Fenetre> it = context.getWindowIterator();
			while (it.hasNext())
				((WDFenetre) it.next()).setVeilleActive(pActive);
			// On enregistre l'indicateur en mémoire.
			context.setVeilleActive(pActive);
		}
	}

	/**
	 * Permet de récupérer le niveau de la batterie du périphérique en pourcentage.
	 * <p>
	 * En cas d’échec, une exception {@link BatteryLevelException} est renvoyée.
	 * 
	 * @return niveau de la batterie (en pourcentage)
	 * @throws BatteryLevelException 
	 */
	public static final int getBatteryLevel() throws BatteryLevelException
	{
		Context context = AppContext.getInstance().getContext();
		Intent intent = context.registerReceiver(null, new IntentFilter(strings[8]));
		
		int level = intent.getIntExtra(strings[10], -1);
		int scale = intent.getIntExtra(strings[9], -1);
		
		if(level >= 0 && scale > 0)
			return (int)Math.ceil((float)level / scale * 100);

		throw new BatteryLevelException("");
	}
	
	public static boolean isCharging(final Context pContext) {
		if (VersionUtils.isAtLeast(AndroidVersion.MARSHMALLOW)) {
			final BatteryManager bm = pContext.getSystemService(BatteryManager.class);
			return bm != null && bm.isCharging();
		}

		// En version inférieure à Marshmallow, il est nécessaire de recevoir un message (broadcast) pour connaître l'information
		final Intent batteryStatus = pContext.registerReceiver(null, new IntentFilter(strings[8]));
		int status = batteryStatus.getIntExtra(strings[7], -1);
		
		if(status == BatteryManager.BATTERY_STATUS_CHARGING)
		{
			int chargePlug = batteryStatus.getIntExtra(strings[7], BatteryManager.BATTERY_PLUGGED_AC);
			return chargePlug != BatteryManager.BATTERY_STATUS_DISCHARGING && chargePlug != BatteryManager.BATTERY_STATUS_NOT_CHARGING;
		}
		else
		{
			return status == BatteryManager.BATTERY_STATUS_FULL;
		}
	}
	
	/**
	 * Permet de récupérer si le périphérique est en train de se recharger.
	 * 
	 * @return vrai si l'état lu de la batterie est « en charge » ; faux sinon.
	 */
	public static final boolean isChargingNow()
	{
		final Context context = AppContext.getInstance().getContext();
		
		// On récupère simplement l'indicateur de la batterie.
		Intent intent = context.registerReceiver(null, new IntentFilter(strings[8]));
        int status = intent.getIntExtra(strings[7], -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING;
	}
	
	private static final void registerBatteryReceiver(Context pContext)
	{
		// On active la surveillance si elle n'est pas activée.
		if (batteryReceiver == null)
		{
			batteryReceiver = new PowerSaveReceiver();
			pContext.registerReceiver(batteryReceiver, new IntentFilter(strings[5]));
			pContext.registerReceiver(batteryReceiver, new IntentFilter(strings[4]));
		}
	}
	
	/**
	 * Permet d'ouvrir le panneau des préférences associées à la surveillance de l'alimentation.
	 * 
	 * @param pPreferenceType
	 *            Panneau souhaité :
	 *            <p>
	 *            • <b>0</b> paramètres généraux d'optimisation. </br>
	 *            • <b>1</b> paramètres propres à l'application. </br>
	 *            Toute autre valeur lève une erreur.
	 */
	public static void openOptimizationSettings(int pPreferenceType)
	{
		Intent intent = new Intent();
		// On récupère le context de la fenêtre courante
		final Context context = ActivityLauncher.getCurrentContext();
		final String szPackageName = context.getPackageName();
		if(pPreferenceType == MODE_OFF)
		{
			intent.setAction(strings[0]);
		}
		else if(pPreferenceType == MODE_ON)
		{
			// Préférences propres à l'application
			intent.setAction(strings[1]);
			intent.setData(Uri.parse(strings[3] + szPackageName));
		}
		else
		{
			// On lève une erreur avec un message d'erreur intégré.
			WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(strings[2], new String[0]));
		}
		ActivityLauncher.startActivity(intent, context);
	}

	/**
	 * Permet de décoder une chaine de caractères encodée sous la forme d'un tableau de caractère
	 * 
	 * @param pStrEncoded
	 *            Tableau de caractères codé
	 * 
	 * @return chaine de caractères valide
	 */
	private static String decrypt(char[] pStrEncoded)
	{
		final int nCount = pStrEncoded.length;
		for (int i = 0; nCount > i; ++i)
		{
			switch (i % 5)
			{
				case 0:
					pStrEncoded[i] ^= 76;
					break;
				case 1:
					pStrEncoded[i] ^= 79;
					break;
				case 2:
					pStrEncoded[i] ^= 123;
					break;
				case 3:
					pStrEncoded[i] ^= 33;
					break;
				default:
					pStrEncoded[i] ^= 2;
					break;
			}

		}
		return new String(pStrEncoded).intern();
	}

	/**
	 * Applique un XOR au caractère des textes d'un seul caractère (un texte vide reste vide),
	 * le reste étant déchiffré par {@link #decrypt(char[])}.
	 * 
	 * @param pStr
	 *            texte chiffré
	 * 
	 * @return tableau de caractères
	 */
	private static char[] toXorChars(String pStr)
	{
		char[] refBuffer = pStr.toCharArray();
		final int nCount = refBuffer.length;
		for (int i = 0; i < 1; i++)
		{
			if (nCount == 1)
				refBuffer[i] ^= 2;
		}
		return refBuffer;
	}
}
