package com.elmevia.jalgaonlive.Holders;

public class UserHolder {
}
