/*
 * Application listener whose event resets SMS state through SmsHelper.reset().
 */
package fr.pcsoft.wdjava.sms;

import fr.pcsoft.wdjava.core.application.ApplicationListener;

final class StartupCheck extends ApplicationListener {
	@Override
	public void onEvent() {
		SmsHelper.reset();
	}
}
