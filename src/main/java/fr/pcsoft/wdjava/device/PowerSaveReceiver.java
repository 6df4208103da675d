package fr.pcsoft.wdjava.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Récepteur appliquant la mise en veille selon l'état de charge du périphérique.
 * 
 *
 */
final class PowerSaveReceiver extends BroadcastReceiver
{
	
	/**
	 * Liste de chaines de caractères encodées.
	 */
	private final static String[] strings = {
		decrypt(toXorChars("")),
		decrypt(toXorChars("")),

	};
	
	@Override
	public void onReceive(Context pContext, Intent pIntent)
	{
		if (pIntent.getAction() == strings[0] || pIntent.getAction() == strings[1])
		{
			// On régle l'activation de la mise en veille
			BatteryState.applyStandby((BatteryState.isCharging(pContext) ? BatteryState.keepAwakeOnCharge : BatteryState.keepAwakeOnBattery));
		}
	}

	/**
	 * Permet de décoder une chaine de caractères encodée sous la forme d'un tableau de caractère
	 * 
	 * @param pStrEncoded
	 *            Tableau de caractères codé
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
				case 1:
					pStrEncoded[i] ^= 29;
					break;
				case 2:
					pStrEncoded[i] ^= 32;
					break;
				case 3:
					pStrEncoded[i] ^= 3;
					break;
				default:
					pStrEncoded[i] ^= 62;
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
	 * @return tableau de caractères
	 */
	private static char[] toXorChars(String pStr)
	{
		char[] refBuffer = pStr.toCharArray();
		final int nCount = refBuffer.length;
		for (int i = 0; i < 1; i++)
		{
			if (nCount == 1)
				refBuffer[i] ^= 62;
		}
		return refBuffer;
	}
}
