/*
 * Stand-in for the outside feedback SDK: how a developer's reply is announced.
 */
package com.feedback;

public enum NotificationType {
	AlertDialog, Notification
}
