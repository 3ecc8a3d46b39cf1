for (;;);{"payload":null}
