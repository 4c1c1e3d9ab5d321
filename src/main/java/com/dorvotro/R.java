package com.dorvotro;

public final class R {
}
