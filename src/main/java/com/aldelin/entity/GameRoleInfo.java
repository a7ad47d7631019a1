package com.aldelin.entity;

/** The role data a game hands in with setGameRoleInfo. */
public class GameRoleInfo {
}
