/*
 * A contract for any bank object that is addressed by its numeric server id.
 */
package ru.taltavia.faktura.multibank.model;

/**
 * A bank known by its server id.
 */
public interface Bank {
    long getId();
}
