/*
 * Lets ViewModelProvider build LoginViewModel, whose constructor is package-private. It returns a
 * new instance when the requested class is LoginViewModel or a supertype of it, and otherwise
 * throws IllegalArgumentException.
 */
package com.brivoto.tcky.ui.login;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * ViewModel provider factory to instantiate LoginViewModel.
 */
public class LoginViewModelFactory implements ViewModelProvider.Factory {

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (modelClass.isAssignableFrom(LoginViewModel.class)) {
            return (T) new LoginViewModel();
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
