package com.aldelin.notifier;

/** A login notifier for an account switch; Connect.login takes either. */
public interface SwitchAccountNotifier extends LoginNotifier {
}
