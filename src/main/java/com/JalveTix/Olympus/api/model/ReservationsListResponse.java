package com.JalveTix.Olympus.api.model;

/**
 * Body of client_reservations. Nothing calls that method, so nothing is read from it.
 */
public class ReservationsListResponse {
}
