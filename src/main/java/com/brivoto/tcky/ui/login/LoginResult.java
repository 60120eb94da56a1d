package com.brivoto.tcky.ui.login;

/**
 * Result of a login attempt, offered by {@link LoginViewModel#getLoginResult()}. Nothing posts one
 * yet: the login screens handle the reply themselves.
 */
class LoginResult {
}
