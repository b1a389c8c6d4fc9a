/*
 * Posts any object on the default EventBus, so subscribers to its type receive it.
 */
package com.seldafen.util;

import de.greenrobot.event.EventBus;

public class EventBusUtils {
	public static void postEventBus(Object event) {
		EventBus.getDefault().post(event);
	}
}
