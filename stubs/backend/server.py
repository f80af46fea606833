#!/usr/bin/env python3
# Stand-in for the app's main backend, helpdesk, billing/attribution server, Google Sheets and Firebase Remote Config (see the docstring).
"""Stand-in, on this machine, for the app's servers, in one process on one port:

  /api/       the main backend (https://api.example/api/): sign-in, account, sync, share, Stripe, purchases, files
  /helpdesk/  the helpdesk (https://helpdesk.example/): feedback tickets
  /billing/   the billing/attribution server (https://billing-api.example/): installs and purchases
  /sheets/    Google Sheets API v4 (https://sheets.googleapis.com/): spreadsheets.create and batchUpdate
  /remoteconfig/  Firebase Remote Config: the template (key -> string value) an operator sets and the app fetches

Pages the app opens in a WebView or browser: /stripe/onboarding/<id>, /stripe/refresh, /stripe/success,
/share/<token>, /files/<id>, /sheets/spreadsheets/d/<id>/edit. /mail lists the mails the server "sent" (confirmation codes, shared documents).
Nothing is ever paid: subscriptions stay inactive. Python 3 standard library only.

    python3 stubs/backend/server.py --port 8080 [--data-dir DIR] [--token-ttl SECONDS] [--auth-secret S]
"""
import argparse, base64, email, email.policy, gzip, hashlib, json, mimetypes, os, random, re, secrets, threading, time, uuid
from html import escape
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

# Sync collections: URL name -> the record field that identifies a record (items are keyed by name).
COLLECTIONS = {'clients': 'id', 'companies': 'id', 'estimates': 'id', 'invoices': 'id', 'items': 'name',
               'payment-options': 'id'}
LOCAL_FIELDS = ('syncState', 'syncError', 'fromContactBook')  # the app's own bookkeeping, not stored
CODE_TTL = 15 * 60


class ApiError(Exception):
    def __init__(self, status, *errors):
        super().__init__(errors)
        self.status, self.errors = status, list(errors)


class Store:
    """All server state; saved as JSON (uploads as files) when a data dir is given."""

    def __init__(self, data_dir):
        self.lock = threading.RLock()
        self.dir = data_dir
        self.s = {'users': {}, 'emails': {}, 'identities': {}, 'codes': {}, 'access': {}, 'refresh': {},
                  'data': {}, 'shares': {}, 'stripe': {}, 'purchases': [], 'files': {}, 'tickets': [],
                  'installs': {}, 'tlm_purchases': [], 'mail': [], 'spreadsheets': {}, 'remote_config': {},
                  'stamp': 0}
        self.blobs = {}
        if data_dir:
            os.makedirs(os.path.join(data_dir, 'uploads'), exist_ok=True)
            path = os.path.join(data_dir, 'state.json')
            if os.path.exists(path):
                with open(path) as f:
                    self.s.update(json.load(f))

    def save(self):
        if self.dir:
            tmp = os.path.join(self.dir, 'state.json.tmp')
            with open(tmp, 'w') as f:
                json.dump(self.s, f)
            os.replace(tmp, os.path.join(self.dir, 'state.json'))

    def stamp(self):
        """Server time in ms, strictly increasing, so sync pages never skip a record."""
        self.s['stamp'] = max(int(time.time() * 1000), self.s['stamp'] + 1)
        return self.s['stamp']

    def put_blob(self, fid, data):
        if self.dir:
            with open(os.path.join(self.dir, 'uploads', fid), 'wb') as f:
                f.write(data)
        else:
            self.blobs[fid] = data

    def get_blob(self, fid):
        if self.dir:
            with open(os.path.join(self.dir, 'uploads', fid), 'rb') as f:
                return f.read()
        return self.blobs[fid]


class App:
    def __init__(self, store, token_ttl, auth_secret):
        self.st, self.ttl, self.secret = store, token_ttl, auth_secret
        self.table = self.routes()

    # ---- main backend: sign-in and tokens ----

    def send_mail(self, to, subject, text):
        self.st.s['mail'].append({'to': to, 'subject': subject, 'text': text, 'sentAt': int(time.time() * 1000)})
        print(f'MAIL to {to}: {subject}: {text}', flush=True)

    def login_email(self, req):
        mail = (req.json.get('email') or '').strip().lower()
        if '@' not in mail:
            raise ApiError(400, 'invalid_email')
        # Basic base64("email:base64(email|secret)")
        try:
            user, token = base64.b64decode(req.headers.get('Authorization', '')[6:]).decode().split(':', 1)
        except Exception:
            raise ApiError(401, 'invalid_credentials')
        if user.strip().lower() != mail or (self.secret and token != base64.b64encode(f'{user}|{self.secret}'.encode()).decode()):
            raise ApiError(401, 'invalid_credentials')
        code = f'{random.SystemRandom().randrange(10 ** 6):06d}'
        self.st.s['codes'][mail] = {'code': code, 'expires': time.time() + CODE_TTL}
        print(f'CONFIRMATION CODE for {mail}: {code}', flush=True)
        self.send_mail(mail, 'Your sign-in code', code)
        return 200, {'email': mail, 'code': code}

    def issue_session(self, uid, is_new):
        access, refresh = secrets.token_urlsafe(24), secrets.token_urlsafe(32)
        self.st.s['access'][access] = {'user': uid, 'expires': time.time() + self.ttl}
        self.st.s['refresh'][refresh] = uid
        return {'session': {'accessToken': access, 'refreshToken': refresh}, 'isNew': is_new}

    def user_for(self, key, mail):
        """The user signed in under key (an email or a provider identity), created on first sign-in."""
        index = 'emails' if key == mail else 'identities'
        uid = self.st.s[index].get(key)
        if uid:
            return uid, False
        uid = str(uuid.uuid4())
        self.st.s['users'][uid] = {'id': uid, 'name': None, 'email': mail, 'createdAt': int(time.time() * 1000)}
        self.st.s[index][key] = uid
        return uid, True

    def confirm(self, req):
        mail = (req.json.get('email') or '').strip().lower()
        issued = self.st.s['codes'].get(mail)
        if not issued or issued['expires'] < time.time() or issued['code'] != str(req.json.get('code') or '').strip():
            raise ApiError(400, 'invalid_confirmation_code')
        del self.st.s['codes'][mail]
        return 200, self.issue_session(*self.user_for(mail, mail))

    def login_provider(self, provider):
        def handler(req):
            # No provider to ask here: the provider's token stands for the account it signs in.
            token = req.json.get('token')
            if not token:
                raise ApiError(400, 'invalid_token')
            key = f'{provider}:{hashlib.sha256(token.encode()).hexdigest()[:16]}'
            return 200, self.issue_session(*self.user_for(key, None))
        return handler

    def refresh(self, req):
        uid = self.st.s['refresh'].pop(req.json.get('refreshToken') or '', None)
        if not uid:
            raise ApiError(401, 'invalid_refresh_token')
        session = self.issue_session(uid, False)['session']
        return 200, {'token': session['accessToken'], 'refreshToken': session['refreshToken']}

    def user_of(self, req):
        auth = req.headers.get('Authorization', '')
        grant = self.st.s['access'].get(auth[7:]) if auth.startswith('Bearer ') else None
        if not grant or grant['expires'] < time.time():
            raise ApiError(401, 'unauthorized')
        return grant['user']

    # ---- main backend: account ----

    def account(self, req):
        uid = self.user_of(req)
        user = self.st.s['users'][uid]
        stripe = self.st.s['stripe'].get(uid)
        state = 'Configured' if stripe and stripe['completed'] else 'Unconfigured'
        return 200, {'lastUpdate': int(time.time() * 1000),
                     'user': {'id': uid, 'name': user['name'], 'email': user['email']},
                     'subscription': {'active': False, 'platform': None, 'reason': None, 'expiredAt': 0},
                     'integrations': [{'type': 'Stripe', 'state': state}]}

    # ---- main backend: two-way sync ----

    def records(self, uid, kind):
        return self.st.s['data'].setdefault(uid, {}).setdefault(kind, {})

    def sync_get(self, kind):
        def handler(req):
            rows = self.records(self.user_of(req), kind)
            since = int(req.query.get('lastUpdated', ['0'])[0] or 0)
            size = max(1, int(req.query.get('batchSize', ['100'])[0]))
            page = sorted((r for r in rows.values() if r['stamp'] > since), key=lambda r: r['stamp'])[:size]
            return 200, {'lastUpdated': page[-1]['stamp'] if page else since,
                         'events': {'save': [r['record'] for r in page], 'delete': []}}
        return handler

    def sync_post(self, kind):
        key = COLLECTIONS[kind]

        def handler(req):
            rows = self.records(self.user_of(req), kind)
            events = req.json.get('events')
            if not isinstance(events, dict) or not isinstance(events.get('save', []), list):
                raise ApiError(400, 'invalid_payload')
            saves = [{k: v for k, v in r.items() if k not in LOCAL_FIELDS} for r in events.get('save', [])]
            if any(not isinstance(r.get(key), str) or not r[key] for r in saves):
                raise ApiError(400, 'invalid_payload')
            if kind in ('invoices', 'estimates'):
                for r in saves:
                    if not r.get('archived') and any(o['record'].get('number') == r.get('number') and k != r[key]
                                                    and not o['record'].get('archived') for k, o in rows.items()):
                        raise ApiError(400, 'sync_doc_number_already_exists')
            stamp = None
            for r in saves:
                stamp = self.st.stamp()
                rows[r[key]] = {'stamp': stamp, 'record': r}
            for r in events.get('delete', []) or []:
                rows.pop(r.get(key), None)
            return 200, {'lastUpdated': stamp or self.st.s['stamp']}
        return handler

    # ---- main backend: sharing ----

    def shared_doc(self, req):
        uid = self.user_of(req)
        kind, doc_id = ('invoices', req.json.get('invoiceId')) if req.json.get('invoiceId') else ('estimates', req.json.get('estimateId'))
        row = self.records(uid, kind).get(doc_id or '')
        if not row:
            raise ApiError(404, 'document_not_found')
        token = next((t for t, s in self.st.s['shares'].items() if s == [uid, kind, doc_id]), None)
        if not token:
            token = secrets.token_urlsafe(12)
            self.st.s['shares'][token] = [uid, kind, doc_id]
        return row, kind, {'link': f'{req.base}/share/{token}', 'docId': doc_id,
                           'type': 'Invoice' if kind == 'invoices' else 'Estimate'}

    def mark(self, row, kind, state):
        """An invoice's sentState as only the server knows it (a link or mail stores Sent, even over Viewed); the new stamp brings it down."""
        if kind == 'invoices' and row['record'].get('sentState') != state:
            row['record']['sentState'] = state
            row['stamp'] = row['record']['updatedAt'] = self.st.stamp()

    def share_link(self, req):
        row, kind, link = self.shared_doc(req)
        self.mark(row, kind, 'Sent')
        return 200, link

    def share_mail(self, req):
        row, kind, link = self.shared_doc(req)
        doc = row['record']
        to = req.json.get('recipient') or (doc.get('documentClient') or {}).get('email')
        if not to:
            raise ApiError(400, 'recipient_not_found')
        self.send_mail(to, f"{link['type']} {doc.get('number', '')}", link['link'])
        self.mark(row, kind, 'Sent')
        return 200, {'sent': True, 'recipient': to}

    # ---- main backend: Stripe ----

    def stripe_connect(self, req):
        uid = self.user_of(req)
        acct = self.st.s['stripe'].setdefault(uid, {'id': 'acct_' + secrets.token_hex(8), 'completed': False})
        return 200, {'link': f"{req.base}/stripe/onboarding/{acct['id']}"}

    def stripe_connected(self, req):
        acct = self.st.s['stripe'].get(self.user_of(req))
        if not acct or not acct['completed']:
            raise ApiError(400, 'stripe_not_connected')
        return 200, {'type': 'Stripe', 'state': 'Configured'}

    def stripe_account(self, acct_id):
        return next((a for a in self.st.s['stripe'].values() if a['id'] == acct_id), None)

    def stripe_page(self, req, acct_id):
        if not self.stripe_account(acct_id):
            raise ApiError(404, 'account_not_found')
        return page('Stripe onboarding', f'<p>Account {escape(acct_id)}</p>'
                    f'<p><a href="/stripe/finish/{escape(acct_id)}">Finish setup</a></p>'
                    f'<p><a href="/stripe/refresh?account={escape(acct_id)}">Start again</a></p>')

    def stripe_finish(self, req, acct_id):
        acct = self.stripe_account(acct_id)
        if not acct:
            raise ApiError(404, 'account_not_found')
        acct['completed'] = True
        return 302, f'/stripe/success?account={acct_id}', b''

    # ---- main backend: purchases and files ----

    def purchase(self, kind):
        def handler(req):
            uid = self.user_of(req)
            if not req.json.get('productId') or not req.json.get('purchaseId'):
                raise ApiError(400, 'invalid_purchase')
            self.st.s['purchases'].append(dict(req.json, user=uid, kind=kind, receivedAt=int(time.time() * 1000)))
            return 200, {'recorded': True, 'active': False}
        return handler

    def upload(self, req):
        self.user_of(req)
        msg = email.message_from_bytes(b'Content-Type: ' + req.headers.get('Content-Type', '').encode() + b'\r\n\r\n' + req.body,
                                       policy=email.policy.HTTP)
        part = next((p for p in msg.iter_parts() if p.get_param('name', header='content-disposition') == 'file'), None) \
            if msg.is_multipart() else None
        if part is None or not part.get_filename():
            raise ApiError(400, 'file_missing')
        name = os.path.basename(part.get_filename())
        fid = os.path.splitext(name)[0]
        self.st.put_blob(fid, part.get_payload(decode=True) or b'')
        self.st.s['files'][fid] = {'name': name, 'type': part.get_content_type()}
        return 200, {'link': f'{req.base}/files/{fid}', 'docId': fid, 'type': 'File'}

    # ---- helpdesk ----

    def ticket(self, req):
        t = req.json
        if not t.get('description') or not t.get('subject'):
            raise ApiError(400, 'invalid_ticket')
        ticket = {k: t.get(k) for k in ('name', 'email', 'description', 'subject', 'status', 'priority')}
        ticket['id'] = len(self.st.s['tickets']) + 1
        self.st.s['tickets'].append(ticket)
        print(f"TICKET {ticket['id']} from {ticket['email']}: {ticket['subject']}", flush=True)
        return 201, ticket

    # ---- billing / attribution ----

    def tlm_app(self, req):
        app_id = req.headers.get('Authorization')
        if not app_id:
            raise ApiError(401, 'unauthorized')
        return app_id

    def install(self, req):
        app_id, user = self.tlm_app(req), req.json.get('userId') or ''
        key = f'{app_id}:{user}'
        found = self.st.s['installs'].get(key) if user else None
        if not found:
            found = {'uuid': str(uuid.uuid4()), 'request': req.json, 'installedAt': int(time.time() * 1000)}
            self.st.s['installs'][key if user else found['uuid']] = found
        return 200, {'attributed': False, 'network': 'Organic', 'uuid': found['uuid'], 'campaignName': None,
                     'adGroupName': None, 'creativeName': None, 'campaignType': None, 'networkType': None,
                     'networkSubtype': None}

    def tlm_purchase(self, kind):
        def handler(req):
            self.tlm_app(req)
            if not req.json.get('productId') or not req.json.get('purchaseId'):
                raise ApiError(400, 'invalid_purchase')
            self.st.s['tlm_purchases'].append(dict(req.json, kind=kind, receivedAt=int(time.time() * 1000)))
            return 200, {'status': 'unpaid', 'active': False}
        return handler

    # ---- Google Sheets ----

    def sheets_owner(self, req):
        """The bearer token names the Google account (the app's credential stand-in sends its name)."""
        auth = req.headers.get('Authorization', '')
        if not auth.startswith('Bearer ') or not auth[7:].strip():
            raise ApiError(401, 'unauthenticated')
        return auth[7:].strip()

    def sheet_create(self, req):
        owner, doc = self.sheets_owner(req), req.json
        sid = secrets.token_urlsafe(16)
        sheets = []
        for index, sheet in enumerate(doc.get('sheets') or [{}]):
            props = dict(sheet.get('properties') or {})
            props.setdefault('sheetId', 0 if index == 0 else random.randrange(1, 2 ** 31))
            props.setdefault('title', f'Sheet{index + 1}')
            props.update(index=index, sheetType='GRID')
            grid = dict(props.get('gridProperties') or {})
            grid.setdefault('rowCount', 1000)
            grid.setdefault('columnCount', 26)
            props['gridProperties'] = grid
            cells = {}
            for data in sheet.get('data') or []:
                top, left = data.get('startRow', 0), data.get('startColumn', 0)
                for r, row in enumerate(data.get('rowData') or []):
                    for c, cell in enumerate(row.get('values') or []):
                        if top + r >= grid['rowCount'] or left + c >= grid['columnCount']:
                            raise ApiError(400, f"Range ({props['title']}!R{top + r + 1}C{left + c + 1}) exceeds grid limits")
                        value = cell.get('userEnteredValue') or {}
                        text = value.get('stringValue', value.get('numberValue', value.get('boolValue', '')))
                        cells[f'{top + r},{left + c}'] = str(text)
            sheets.append({'properties': props, 'cells': cells, 'columnWidths': {}})
        props = dict(doc.get('properties') or {})
        props.setdefault('title', 'Untitled spreadsheet')
        self.st.s['spreadsheets'][sid] = {'owner': owner, 'properties': props, 'sheets': sheets}
        return 200, {'spreadsheetId': sid, 'properties': props, 'sheets': [{'properties': x['properties']} for x in sheets],
                     'spreadsheetUrl': f'{req.base}/sheets/spreadsheets/d/{sid}/edit'}

    def sheet_batch_update(self, req):
        owner, sid = self.sheets_owner(req), req.path.split('/')[-1].split(':')[0]
        doc = self.st.s['spreadsheets'].get(sid)
        if not doc:
            raise ApiError(404, 'Requested entity was not found.')
        if doc['owner'] != owner:
            raise ApiError(403, 'The caller does not have permission')
        replies = []
        for request in req.json.get('requests') or []:
            resize = request.get('autoResizeDimensions')
            if not resize or len(request) != 1:
                raise ApiError(400, f'Unsupported request: {", ".join(request)}')
            dims = resize['dimensions']
            sheet = next((x for x in doc['sheets'] if x['properties']['sheetId'] == dims.get('sheetId', 0)), None)
            if not sheet:
                raise ApiError(400, f"No grid with id: {dims.get('sheetId', 0)}")
            if dims.get('dimension') != 'COLUMNS':
                raise ApiError(400, 'Only COLUMNS can be auto-resized here')
            for column in range(dims.get('startIndex', 0), dims.get('endIndex', sheet['properties']['gridProperties']['columnCount'])):
                texts = [t for k, t in sheet['cells'].items() if int(k.split(',')[1]) == column]
                sheet['columnWidths'][str(column)] = max([21] + [7 * len(t) + 10 for t in texts])
            replies.append({})
        return 200, {'spreadsheetId': sid, 'replies': replies}

    def sheet_page(self, sid):
        doc = self.st.s['spreadsheets'][sid]
        body = ''
        for sheet in doc['sheets']:
            grid = sheet['properties']['gridProperties']
            used = [tuple(map(int, k.split(','))) for k in sheet['cells']]
            rows, cols = (max(x[0] for x in used) + 1, max(x[1] for x in used) + 1) if used else (0, 0)
            widths = ''.join(f'<col style="width:{sheet["columnWidths"].get(str(c), 100)}px">' for c in range(cols))
            table = ''.join('<tr>' + ''.join(f'<td>{escape(sheet["cells"].get(f"{r},{c}", ""))}</td>' for c in range(cols)) + '</tr>'
                            for r in range(rows))
            body += (f'<h2>{escape(sheet["properties"]["title"])}</h2><p>{grid["rowCount"]} rows, {grid["columnCount"]} columns, '
                     f'{grid.get("frozenRowCount", 0)} frozen</p><table border="1">{widths}{table}</table>')
        return page(escape(doc['properties']['title']), body)

    # ---- Firebase Remote Config ----

    def remote_config_set(self, req):
        """The operator publishes a template (as in the console): it replaces the last, key -> string value."""
        if not all(isinstance(v, str) for v in req.json.values()):
            raise ApiError(400, 'values_must_be_strings')
        self.st.s['remote_config'] = dict(req.json)
        return 200, self.st.s['remote_config']

    def remote_config_get(self, req):
        """The template the app fetches (empty until one is set)."""
        return 200, self.st.s['remote_config']

    # ---- routing ----

    def routes(self):
        r = [('POST', r'/api/v2/authorization/email', self.login_email),
             ('POST', r'/api/v2/authorization/confirmation', self.confirm),
             ('POST', r'/api/v2/authorization/google', self.login_provider('google')),
             ('POST', r'/api/v2/authorization/facebook', self.login_provider('facebook')),
             ('POST', r'(/api)?/api/v1/token/refresh', self.refresh),
             ('GET', r'/api/v2/user', self.account),
             ('POST', r'/api/v2/share/link', self.share_link),
             ('POST', r'/api/v2/share/mail', self.share_mail),
             ('GET', r'/api/v2/stripe/connect', self.stripe_connect),
             ('GET', r'/api/v2/stripe/connected', self.stripe_connected),
             ('POST', r'/api/v2/subscription/android', self.purchase('subscription')),
             ('POST', r'/api/v2/in-app/android', self.purchase('inapp')),
             ('POST', r'/api/v2/file', self.upload),
             ('POST', r'(/helpdesk)?/api/v2/tickets', self.ticket),
             ('POST', r'/billing/install-application', self.install),
             ('POST', r'/billing/subscribe', self.tlm_purchase('subscription')),
             ('POST', r'/billing/inapp', self.tlm_purchase('inapp')),
             ('POST', r'/sheets/v4/spreadsheets', self.sheet_create),
             ('POST', r'/sheets/v4/spreadsheets/[\w-]+:batchUpdate', self.sheet_batch_update),
             ('POST', r'/remoteconfig/template', self.remote_config_set),
             ('GET', r'/remoteconfig/template', self.remote_config_get)]
        for kind in COLLECTIONS:
            r += [('GET', f'/api/v2/sync/{kind}', self.sync_get(kind)), ('POST', f'/api/v2/sync/{kind}', self.sync_post(kind))]
        return [(m, re.compile(p + '$'), h) for m, p, h in r]

    def pages(self, req):
        """Plain pages and the mail list; answers (status, content type, bytes) or None."""
        m = re.fullmatch(r'/stripe/(onboarding|finish)/([\w-]+)', req.path)
        if m:
            return (self.stripe_page if m.group(1) == 'onboarding' else self.stripe_finish)(req, m.group(2))
        if req.path == '/stripe/refresh':
            acct = self.stripe_account(req.query.get('account', [''])[0])
            return page('Stripe onboarding', f'<p><a href="/stripe/onboarding/{escape(acct["id"])}">Continue setup</a></p>'
                        if acct else '<p>The link has expired. Start again from the app.</p>')
        if req.path == '/stripe/success':
            return page('Stripe', '<p>Your Stripe account is connected. You can return to the app.</p>')
        m = re.fullmatch(r'/share/([\w-]+)', req.path)
        if m and m.group(1) in self.st.s['shares']:
            uid, kind, doc_id = self.st.s['shares'][m.group(1)]
            row = self.records(uid, kind).get(doc_id)
            if row:
                self.mark(row, kind, 'Viewed')
                doc = row['record']
                return page(f"{kind[:-1].title()} {escape(str(doc.get('number', '')))}",
                            f'<pre>{escape(json.dumps(doc, indent=2))}</pre>')
        m = re.fullmatch(r'/files/([\w.-]+)', req.path)
        if m and m.group(1) in self.st.s['files']:
            return 200, self.st.s['files'][m.group(1)]['type'], self.st.get_blob(m.group(1))
        m = re.fullmatch(r'/sheets/spreadsheets/d/([\w-]+)(/edit)?', req.path)
        if m and m.group(1) in self.st.s['spreadsheets']:
            return self.sheet_page(m.group(1))
        if req.path == '/mail':
            to = req.query.get('to', [None])[0]
            return 200, 'application/json', json.dumps([x for x in self.st.s['mail'] if not to or x['to'] == to]).encode()
        return None

    def handle(self, req):
        with self.st.lock:
            try:
                for method, pattern, handler in self.table:
                    if pattern.match(req.path) and method == req.method:
                        status, body = handler(req)
                        self.st.save()
                        return status, 'application/json', json.dumps(body).encode()
                if req.method == 'GET' or req.method == 'POST' and req.path.startswith('/stripe/'):
                    answer = self.pages(req)
                    if answer:
                        self.st.save()
                        return answer
                raise ApiError(404, 'not_found')
            except ApiError as e:
                return e.status, 'application/json', json.dumps({'errors': e.errors}).encode()
            except (ValueError, TypeError, AttributeError):
                return 400, 'application/json', json.dumps({'errors': ['invalid_request']}).encode()


def page(title, body):
    html = f'<!doctype html><html><head><meta charset="utf-8"><title>{title}</title></head><body><h1>{title}</h1>{body}</body></html>'
    return 200, 'text/html; charset=utf-8', html.encode()


class Request:
    def __init__(self, handler, method):
        url = urlsplit(handler.path)
        self.method, self.headers = method, handler.headers
        self.path = re.sub(r'/+', '/', url.path).rstrip('/') or '/'
        self.query = parse_qs(url.query)
        self.base = f"http://{handler.headers.get('Host', '127.0.0.1')}"
        if 'chunked' in (handler.headers.get('Transfer-Encoding') or '').lower():
            self.body = read_chunked(handler.rfile)
        else:
            length = int(handler.headers.get('Content-Length') or 0)
            self.body = handler.rfile.read(length) if length else b''
        if (handler.headers.get('Content-Encoding') or '').lower() == 'gzip':
            self.body = gzip.decompress(self.body)
        try:
            self.json = json.loads(self.body) if self.body and 'json' in handler.headers.get('Content-Type', 'json') else {}
        except ValueError:
            self.json = {}
        if not isinstance(self.json, dict):
            self.json = {}


def read_chunked(stream):
    body = b''
    while True:
        size = int(stream.readline().split(b';')[0].strip() or b'0', 16)
        if size == 0:
            while stream.readline().strip():
                pass
            return body
        body += stream.read(size)
        stream.readline()


def make_handler(app):
    class Handler(BaseHTTPRequestHandler):
        def answer(self, method):
            status, ctype, data = app.handle(Request(self, method))
            if status == 302:
                self.send_response(302)
                self.send_header('Location', ctype)
                self.send_header('Content-Length', '0')
                self.end_headers()
                return
            self.send_response(status)
            self.send_header('Content-Type', ctype)
            self.send_header('Content-Length', str(len(data)))
            self.end_headers()
            self.wfile.write(data)

        def do_GET(self):
            self.answer('GET')

        def do_POST(self):
            self.answer('POST')

        def log_message(self, fmt, *args):
            print(f'{self.command} {self.path} -> {args[1] if len(args) > 1 else ""}', flush=True)
    return Handler


def main():
    ap = argparse.ArgumentParser(description=__doc__, formatter_class=argparse.RawDescriptionHelpFormatter)
    ap.add_argument('--port', type=int, default=8080)
    ap.add_argument('--host', default='127.0.0.1')
    ap.add_argument('--data-dir', help='keep the state (and uploads) here across restarts; default: in memory')
    ap.add_argument('--token-ttl', type=int, default=30 * 24 * 3600, help='access token lifetime in seconds')
    ap.add_argument('--auth-secret', help="the app's R.string.auth_secret; when given, email sign-in checks it")
    args = ap.parse_args()
    app = App(Store(args.data_dir), args.token_ttl, args.auth_secret)
    server = ThreadingHTTPServer((args.host, args.port), make_handler(app))
    print(f'stub servers on http://{args.host}:{server.server_port}/ (api/, helpdesk/, billing/, sheets/, remoteconfig/)', flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
